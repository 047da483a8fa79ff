/*
 * Syncs and imports a raw contact's organization row from a vCard. updateOrganization reads the
 * stored organization rows with their hashIds and compares them with the single hashId the card
 * yields. It inserts the card's organization when that hash is missing and deletes rows carrying
 * any other hash. readOrganization inserts without comparing. Results wrap the same
 * ContactOperation, or the error.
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

class OrganizationExt {

    companion object {
        fun updateOrganization(operation: ContactOperation): ResultAp<ContactOperation, Exception> {
            return try {
                val contactProviderRepo = operation.contactProviderRepo
                when (val organizationDatas = getContactDataHashIds(contactProviderRepo, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, operation.rawContactId)) {
                    is MySuccess -> {
                        // Rows with a null hashId are dropped here, so this update neither matches
                        // nor deletes them.
                        val oldDatas = organizationDatas.value.filter { it.second != null } // from database
                        val oldHashIds = oldDatas.map { it.second as String } // hashIds in database
                        // A card gives only one hash. If stored is [x] and the card gives y, the
                        // card's organization is inserted once and every x row is removed. If the
                        // card gives x, nothing changes, even when department or title differ.
                        val newHashIds = listOf(operation.vCard.getOrganizationHashId()) // hashIds in vcard
                        val newDataHashId = newHashIds.minus(oldHashIds.toSet()) // list data need create
                        val removeDataHashId = oldHashIds.minus(newHashIds.toSet()).distinct() // list data need remove

                        // firstly add than remove

                        // add new data
                        for (hashId in newDataHashId) {
                            contactDataInsertOp(operation.vCard.readOrganization(), operation)// create new data

                        }

                        // remove old data
                        for (hashId in removeDataHashId) {
                            // TextUtils.equals would also count two nulls as equal, though nulls
                            // were already filtered out above.
                            oldDatas.filter { s -> TextUtils.equals(s.second, hashId) }.forEach {
                                // generate uri to remove
                                val uri = Util.generateDataUriById(it.first)
                                // remove old data
                                operation.contactProviderRepo.deleteContactDataById(uri)
                            }

                        }

                        MySuccess(operation)

                    }
                    is MyError -> {
                        MyError(organizationDatas.error)
                    }
                }
            } catch (e: Exception) {
                MyError(e)
            }
        }

        fun readOrganization(operation: ContactOperation): ResultAp<ContactOperation, Exception> {
            return try {
                // Insertion is unconditional, and no stored rows are read or deleted.
                contactDataInsertOp(operation.vCard.readOrganization(), operation)
                MySuccess(operation)
            } catch (e: Exception) {
                MyError(e)
            }
        }

    }
}
