package com.dalnelia.tran.newcontacts.base_fp

/**
 * Direction of a change between the client and the server, or a deletion on either side.
 */
sealed class SyncState<out Client, out Server>{
    /**
     * Each case holds only one side's value. The other type parameter is unused and is fixed by
     * the caller.
     */
    data class ServerToClient<Client, Server>(val s: Server): SyncState<Client, Server>()
    data class ClientToServer<Client, Server>(val c: Client): SyncState<Client, Server>()
    data class ClientDeleted<Client, Server>(val c: Client): SyncState<Client, Server>()
    data class ServerDeleted<Client, Server>(val s: Server): SyncState<Client, Server>()
}
