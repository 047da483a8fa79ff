/*
 * Sealed root that getServerData and getClientData match against to pick out data.
 */
package com.dalnelia.tran.newcontacts.base_fp

sealed class SyncObject<out S, out C>
