package com.dalnelia.tran.newcontacts.base_fp

/**
 * Tags an entry as coming from the server (EServer) or the client (EClient), so both lists can be
 * merged and paired by uuid.
 */
sealed class Either2<out S, out C> {
    companion object {
        fun <C> toClient(client: C): Either2<Nothing, C> = EClient(client)
        fun <S> toServer(server: S): Either2<S, Nothing> = EServer(server)
    }
}

data class EClient<C>(val client: C) : Either2<Nothing, C>()

data class EServer<S>(val server: S) : Either2<S, Nothing>()
