/*
 * Sealed base of a two-branch result; the companion builders return MyError or MySuccess already
 * typed as ResultAp.
 */
package com.dalnelia.tran.newcontacts.base_fp

sealed class ResultAp<out T, out E> {
    companion object {
        @JvmStatic
        fun <E> error(error: E): ResultAp<Nothing, E> = MyError(error)
        @JvmStatic
        fun <T> success(value: T): ResultAp<T, Nothing> = MySuccess(value)
    }
}
