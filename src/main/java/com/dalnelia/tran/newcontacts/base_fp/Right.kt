/*
 * Right branch of Either; its Nothing left type makes it fit any Either<A, B>.
 */
package com.dalnelia.tran.newcontacts.base_fp

data class Right<B>(val right: B): Either<Nothing, B>()
