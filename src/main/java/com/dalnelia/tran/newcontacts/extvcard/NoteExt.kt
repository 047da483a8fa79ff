/*
 * Syncs and imports a raw contact's note rows from a vCard. updateNote fetches the stored note
 * rows with their hashIds and compares them with hashIds computed from the card's notes. It
 * inserts notes whose hash is not stored and deletes stored rows whose hash the card no longer
 * has. readNote inserts every note without comparing. Both return the same ContactOperation
 * wrapped in MySuccess, or a MyError carrying any failure.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.provider.ContactsContract
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.providers.ContactOperation
import com.dalnelia.tran.newcontacts.providers.contactDataInsertOp
import com.dalnelia.tran.newcontacts.providers.getContactDataHashIds
import com.dalnelia.tran.newcontacts.util.Util

class NoteExt {

    companion object {


        fun updateNote(operation: ContactOperation): ResultAp<ContactOperation, Exception> {

            return try {
                val vCard = operation.vCard
                val contactProviderRepo = operation.contactProviderRepo
                when (val noteDatas = getContactDataHashIds(contactProviderRepo, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, operation.rawContactId)) {
                    is MySuccess -> {
                        val oldDatas = noteDatas.value // from database
                        val oldHashIds = oldDatas.map { it.second } // hashIds in database
                        val newHashIds = vCard.readNoteHashId().map { it.first } // hashIds in vcard
                        // Example: stored hashes [a, b] and card hashes [b, c] give create [c] and
                        // remove [a], and b is left untouched. Duplicate hashes in the card
                        // survive minus, so two identical new notes give two inserts.
                        val newDataHashId = newHashIds.minus(oldHashIds.toSet()) // list data need create
                        val removeDataHashId = oldHashIds.minus(newHashIds.toSet()) // list data need remove

                        // firstly add than remove

                        // add new data
                        for (hashId in newDataHashId) {
                            // find data by hasId
                            vCard.readNoteHashId()
                                    .find { it.first == hashId }?.second
                                    ?.let { contactDataInsertOp(it.putToContentValues(), operation) } // create new data
                        }

                        // remove old data
                        for (hashId in removeDataHashId.distinct()) {
                            // hashId was taken from oldDatas, so every stored row with it is removed here.
                            oldDatas.filter { it.second == hashId }.forEach {
                                // generate uri to remove
                                val uri = Util.generateDataUriById(it.first)
                                // remove old data
                                contactProviderRepo.deleteContactDataById(uri)
                            }

                        }

                        MySuccess(operation)
                    }
                    is MyError -> {
                        // A failed lookup is passed on before any insert or delete runs.
                        MyError(noteDatas.error)
                    }
                }
            } catch (e: Exception) {
                // An exception thrown after some inserts or deletes have run is returned as
                // MyError, and nothing here reverts the rows already changed.
                MyError(e)
            }
        }

        /**
         * Inserts each note of the card through contactDataInsertOp without reading stored rows.
         * The first exception stops the loop and is returned as MyError.
         */
        fun readNote(contactOperation: ContactOperation): ResultAp<ContactOperation, Exception> {

            return try {
                for (noteValue in contactOperation.vCard.readNote()) {
                    contactDataInsertOp(noteValue, contactOperation)
                }
                MySuccess(contactOperation)
            } catch (e: Exception) {
                MyError(e)
            }
        }
    }
}
