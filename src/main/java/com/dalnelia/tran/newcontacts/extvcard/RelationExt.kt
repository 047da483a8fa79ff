/*
 * Syncs a raw contact's relation data rows with the relations read from its vCard by comparing
 * hash ids. updateRelation reads the stored (row id, hash_id) pairs. It inserts card relations
 * whose hash is not stored and deletes stored rows whose hash is no longer on the card, leaving
 * matching rows untouched. readRelations inserts every card relation. Failures come back as
 * MyError.
 */
package com.dalnelia.tran.newcontacts.extvcard

import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.providers.ContactOperation
import com.dalnelia.tran.newcontacts.providers.contactDataInsertOp
import com.dalnelia.tran.newcontacts.providers.getContactDataHashIds
import com.dalnelia.tran.newcontacts.util.Util

class RelationExt {

    companion object {

        fun updateRelation(operation: ContactOperation) : ResultAp<ContactOperation, Exception> {
            return try {
                val vcard = operation.vCard
                val contactProvider = operation.contactProviderRepo
                when (val pairList = getContactDataHashIds(contactProvider, "vnd.android.cursor.item/relation", operation.rawContactId)) {
                    is MySuccess -> {
                        // The inner catch covers the diff, inserts and deletes; the outer one
                        // covers the lookup and reading the card.
                        try {
                            val oldHashIdList = pairList.value.map { it.second }
                            val readRelationsNew = vcard.readRelations()
                            val newHashIdList = readRelationsNew.map{it.first}
                            // This is a difference by hash: stored [A, B] and card [B, C] give
                            // newList [C] and deletedList [A]. minus removes every occurrence. A
                            // hash that appears twice on the card and is absent from storage stays
                            // twice, so it is inserted twice with the first matching values.
                            val newList = newHashIdList.minus(oldHashIdList.toSet())

                            val deletedList = oldHashIdList.minus(newHashIdList.toSet())

                            //insert new
                            newList.forEach {hashId ->
                                readRelationsNew.firstOrNull { it.first == hashId}?.second?.let { values ->
                                    contactDataInsertOp(values, operation)
                                }
                            }

                            //delete
                            // Every stored row whose hash left the card is deleted, duplicates included.
                            pairList.value.filter { it.second in deletedList }.forEach { (deleteId) ->
                                contactProvider.deleteContactDataById(Util.generateDataUriById(deleteId))
                            }

                            //done 
                            MySuccess(operation)
                        }  catch (ex: Exception) {
                            MyError(ex)
                        }
                    }
                    is MyError -> MyError(pairList.error)
                }
            } catch (ex: Exception) {
                MyError(ex)
            }
        }

        fun readRelations(operation: ContactOperation) : ResultAp<ContactOperation, Exception> {
            return try {
                val vcard = operation.vCard
                // Only the ContentValues are used; no stored rows are read, so every relation on
                // the card is inserted.
                val readRelate = vcard.readRelations().map { it.second }
                readRelate.forEach {values ->
                    contactDataInsertOp(values, operation)
                }

                //done
                MySuccess(operation)
            }  catch (ex: Exception) {
                MyError(ex)
            }
        }

    }

}
