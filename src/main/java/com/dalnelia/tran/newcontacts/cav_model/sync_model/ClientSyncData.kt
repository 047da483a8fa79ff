/*
 * Pairs a remote href and optional etag with a raw contact's deleted and dirty flags.
 */
package com.dalnelia.tran.newcontacts.cav_model.sync_model

data class ClientSyncData(
    val href: String,
    val etag: String?,
    val rawContactId: Long,
    val isDeleted: Boolean,
    val isDirty: Boolean
)
