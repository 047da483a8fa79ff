/*
 * Helpers that build insert and update operations on contact Data rows, each flagged as coming
 * from a sync adapter, and add them to the repository's batch.
 */
package com.dalnelia.tran.newcontacts.providers

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract

/**
 * Queues an insert of these values into the Data table. For a raw contact that is
 * inserted in the same batch, its id is taken by back reference.
 */
fun contactDataInsertOp(values: ContentValues, contactOperation: ContactOperation): Unit = with(values) {
    // Empty values queue nothing, so readers can call this without checking first.
    if (this.size() == 0) return
    if (0L != contactOperation.rawContactId) {
        this.put("raw_contact_id", contactOperation.rawContactId)
    }
    val op = newInsertCpo(ContactsContract.Data.CONTENT_URI, contactOperation.isYieldAllowed)
        .withValues(this)
    // The back reference makes the provider fill raw_contact_id from the result at index
    // mBackReference when the batch is applied.
    if (contactOperation.rawContactId == 0L) {
        op.withValueBackReference("raw_contact_id", contactOperation.mBackReference)
    }
    contactOperation.contactProviderRepo.addCPO(op.build())
}
fun addCallerIsSyncAdapterParameter(uri: Uri): Uri {
    // The caller_is_syncadapter flag tells the contacts provider that the change comes from a sync
    // adapter, so it does not mark the rows dirty for upload.
    return uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").build()
}

fun newUpdateCpo(uri: Uri, isYieldAllowed: Boolean): ContentProviderOperation.Builder {
    return ContentProviderOperation.newUpdate(addCallerIsSyncAdapterParameter(uri)).withYieldAllowed(
        isYieldAllowed
    )
}
fun contactDataUpdateOp(values: ContentValues, contactOperation: ContactOperation, dataId: Long): Unit = with(values) {
    val op = newUpdateCpo(
        ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId),
        contactOperation.isYieldAllowed
    ).withValues(this)
    contactOperation.contactProviderRepo.addCPO(op.build())
}
fun ContentValues.contactDataUpdateOp2(contactProviderRepo: ContactProviderRepo, dataId: Long) {
    val op = newUpdateCpo(
        ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId),
        true
    ).withValues(this)
    contactProviderRepo.addCPO(op.build())
}
/**
 * The extension and this plain function share one JVM signature, so a distinct JVM name is needed
 * for both to compile.
 */
@JvmName("contactDataUpdateOp2Of")
fun contactDataUpdateOp2(contentValue: ContentValues, contactProviderRepo: ContactProviderRepo, dataId: Long) = contentValue.contactDataUpdateOp2(contactProviderRepo, dataId)

fun newInsertCpo(uri: Uri, isYieldAllowed: Boolean): ContentProviderOperation.Builder {
    return ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(uri))
        .withYieldAllowed(isYieldAllowed)
}
