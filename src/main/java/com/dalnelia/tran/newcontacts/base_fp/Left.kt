package com.dalnelia.tran.newcontacts.base_fp

/**
 * The right type is Nothing, so Left<A> fits any Either<A, B>.
 */
data class Left<A>(val left: A): Either<A, Nothing>()
