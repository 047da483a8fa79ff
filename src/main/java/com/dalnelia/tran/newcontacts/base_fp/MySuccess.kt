/*
 * Success branch of ResultAp; its Nothing error type lets it fit any ResultAp<T, E>.
 */
package com.dalnelia.tran.newcontacts.base_fp

data class MySuccess<T>(val value: T) : ResultAp<T, Nothing>()
