package com.dalnelia.tran.newcontacts.base_fp

/**
 * S is Nothing. getClientData returns c only for this subclass.
 */
data class ClientSyncObject<C>(
        val c: C
) : SyncObject<Nothing, C>()
