package com.dalnelia.tran.newcontacts.base_fp

/**
 * Left or Right. Both type parameters are covariant, so Left<A> and Right<B> fit any Either<A, B>.
 */
sealed class Either<out A, out B> {
    companion object {
        fun <A, B> left(left: A): Either<A, B> = Left(left)
        fun <A, B> right(right: B): Either<A, B> = Right(right)
    }
}
