package com.dalnelia.tran.newcontacts.base_fp

/**
 * Error case. Its value type is Nothing, so it fits any ResultAp<T, E>.
 */
data class MyError<E>(val error: E) : ResultAp<Nothing, E>()
