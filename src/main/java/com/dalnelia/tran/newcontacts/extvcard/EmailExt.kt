/*
 * Applies a card's email addresses to a raw contact in the contacts provider, either inserting all
 * of them or reconciling them against rows already stored. Both companion functions take a
 * ContactOperation, which carries the parsed card, the provider repository and the raw contact id.
 * On success they return that same operation in MySuccess, and any exception thrown becomes
 * MyError. Card emails are matched to stored rows by comparing the hash ids from readEmailHashId
 * with those from getContactDataHashIds.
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

class EmailExt {
    companion object {
        /**
         * Queues one insert per card email through contactDataInsertOp; map is used only for that
         * side effect, and the list it builds is dropped.
         */
        fun readEmail(operation: ContactOperation): ResultAp<ContactOperation, Exception> = try {
            operation.vCard.readEmail().map {
                contactDataInsertOp(it, operation)
            }
            MySuccess(operation)
        } catch (ex: Exception) {
            MyError(ex)
        }

        fun updateEmail(operation: ContactOperation): ResultAp<ContactOperation, java.lang.Exception> =
            try {
                val vCard = operation.vCard
                val contactProviderRepo = operation.contactProviderRepo
                // Stored rows come back as pairs of data id and hash. A failed lookup is passed on
                // as MyError with its error unchanged, and nothing is inserted or deleted.
                when (val dataIDResult =
                    contactProviderRepo.getContactDataHashIds(
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                        operation.rawContactId
                    )) {
                    is MySuccess -> {
                        val dataIDs = dataIDResult.value
                        val hashIDs = dataIDs.map { it.second }
                        val listHashIDs = vCard.readEmailHashId().map { it.first }

                        // Example: stored hashes [a, b] against card hashes [b, c] give diffAdd
                        // [c] and diffDel [a], so c is inserted, row a is deleted and b is left
                        // untouched.
                        val diffAdd = listHashIDs - hashIDs.toSet()
                        val diffDel = hashIDs - listHashIDs.toSet()

                        for (item in diffAdd) {
                            // Each added hash is mapped back to the first card email with that
                            // hash, which is then converted to ContentValues for insertion.
                            val phone =
                                vCard.readEmailHashId().firstOrNull { TextUtils.equals(it.first, item) }?.second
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
                        MyError(dataIDResult.error)
                    }
                }
            } catch (ex: java.lang.Exception) {
                MyError(ex)
            }
    }
}
