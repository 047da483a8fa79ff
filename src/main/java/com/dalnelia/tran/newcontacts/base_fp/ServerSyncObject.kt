/*
 * Server branch of SyncObject holding s, which getServerData reads back.
 */
package com.dalnelia.tran.newcontacts.base_fp

data class ServerSyncObject<S>(
        val s: S
) : SyncObject<S, Nothing>()
