/*
 * Applies a card's events to a raw contact in the contacts provider, in the same way the email
 * code does. readEvents inserts every event, while updateEvents compares hashes of the card's
 * events with those stored for the raw contact, inserts the new ones and deletes the removed ones.
 * readEvent turns each event into a pair: the first part is its hash and the second its
 * ContentValues row. Results come back as MySuccess carrying the same operation, or as MyError for
 * a failed lookup or any thrown exception.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.provider.ContactsContract
import android.text.TextUtils
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.providers.ContactOperation
import com.dalnelia.tran.newcontacts.providers.contactDataInsertOp
import com.dalnelia.tran.newcontacts.providers.getContactDataHashIds
import com.dalnelia.tran.newcontacts.util.Util

class EventExt {
    companion object {
        fun readEvents(operation: ContactOperation): ResultAp<ContactOperation, Exception> =
            try {
                operation.vCard.readEvents().map {
                    // Only the ContentValues half of each readEvent pair is inserted; the hash is
                    // not used here.
                    contactDataInsertOp(it.readEvent().second, operation)
                }
                MySuccess(operation)
            } catch (ex: Exception) {
                MyError(ex)
            }

        fun updateEvents(operation: ContactOperation): ResultAp<ContactOperation, java.lang.Exception> =
            try {
                val vCard = operation.vCard
                val contactProviderRepo = operation.contactProviderRepo
                // If the hash lookup for the raw contact's event rows fails, its error is returned
                // as MyError and no rows are changed.
                when (val dataIDResult =
                    contactProviderRepo.getContactDataHashIds(
                        ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                        operation.rawContactId
                    )) {
                    is MySuccess -> {
                        val dataIDs = dataIDResult.value
                        val hashIDs = dataIDs.map { it.second }
                        val listHashIDs = vCard.readEvents().map { it.readEvent().first }

                        // Subtracting a set removes every occurrence of a matched hash. Example:
                        // stored [x, y] against card [y, z] yields diffAdd [z] and diffDel [x].
                        val diffAdd = listHashIDs - hashIDs.toSet()
                        val diffDel = hashIDs - listHashIDs.toSet()

                        for (item in diffAdd) {
                            // The card's events are read again for each added hash, and the first
                            // event with that hash supplies the row to insert.
                            val cv =
                                vCard.readEvents().map { it.readEvent() }
                                    .firstOrNull { TextUtils.equals(it.first, item) }?.second
                            if (cv != null) {
                                contactDataInsertOp(cv, operation)
                            }
                        }

                        // Every stored row whose hash left the card is deleted, duplicates included.
                        for ((dataId) in dataIDs.filter { it.second in diffDel }) {
                            contactProviderRepo.deleteContactDataById(
                                Util.generateDataUriById(
                                    dataId
                                )
                            )
                        }
                        MySuccess(operation)
                    }
                    is MyError -> {
                        MyError(dataIDResult.error)
                    }
                }
            } catch (ex: java.lang.Exception) {
                MyError(ex)
            }
    }
}
