/*
 * Turns the phone numbers of a server vCard into provider writes for one raw contact.
 * readTelephones queues an insert for every number on the card. updateTelephone compares the
 * hashes of the stored Phone rows with the hashes built from the card. It queues inserts for new
 * numbers and deletes stored rows whose number left the card. Both return the same
 * ContactOperation on success and turn any thrown exception into MyError.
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

class TelephoneExt {
    companion object {
        /**
         * Queues one insert per phone number in the vCard and returns the same operation.
         */
        fun readTelephones(operation: ContactOperation): ResultAp<ContactOperation, Exception> = try {
            // The mapped list is dropped; only the inserts that contactDataInsertOp queues on
            // operation matter.
            operation.vCard.readPhoneNumber().map {
                contactDataInsertOp(it, operation)
            }
            MySuccess(operation)
        } catch (ex: Exception) {
            MyError(ex)
        }

        /**
         * Rows are matched by hash (number and type): numbers only in the vCard are inserted, rows
         * only in the provider are deleted.
         */
        fun updateTelephone(operation: ContactOperation): ResultAp<ContactOperation, Exception> =
            try {
                val vCard = operation.vCard
                val contactProviderRepo = operation.contactProviderRepo
                when (val dataIDResult =
                    contactProviderRepo.getContactDataHashIds(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        operation.rawContactId
                    )) {
                    is MySuccess -> {
                        val dataIDs = dataIDResult.value
                        // dataIDs pairs each stored row's data id with its hash, so hashIDs holds
                        // one entry per row, repeats included.
                        val hashIDs = dataIDs.map { it.second }
                        val listHashIDs = vCard.readTelephoneHashId().map { it.first }

                        // List minus set keeps the order and repeats of the left side. Example:
                        // stored [A, B] and card [B, C] give diffAdd [C] and diffDel [A], and B is
                        // left alone.
                        val diffAdd = listHashIDs - hashIDs.toSet()
                        val diffDel = hashIDs - listHashIDs.toSet()

                        for (item in diffAdd) {
                            val phone =
                                vCard.readTelephoneHashId().firstOrNull { TextUtils.equals(it.first, item) }?.second
                            // A hash with no matching card entry gives null and is skipped rather
                            // than failing.
                            val cv = phone?.putToContentValues(vCard)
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
                        // A failed hash query ends the update before anything is queued or
                        // deleted.
                        MyError(dataIDResult.error)
                    }
                }
            } catch (ex: Exception) {
                MyError(ex)
            }
    }
}
