package com.dalnelia.tran.newcontacts.base_fp

/**
 * State of an async result: not started, running, or finished with its data.
 */
sealed class MyState<out A> {
    object IsInit : MyState<Nothing>()
    object IsLoading : MyState<Nothing>()
    data class Complete<A>(val data: A) : MyState<A>()
}
