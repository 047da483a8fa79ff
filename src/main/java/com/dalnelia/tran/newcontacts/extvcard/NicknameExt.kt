/*
 * Syncs the vCard nickname into the contacts provider for a ContactOperation and returns either
 * the operation or the error as MyError. updateNickname compares the first stored Nickname row's
 * hash id with the vCard nickname's hash. It updates that row when they differ, or inserts when no
 * row is stored. readNickname inserts whenever the vCard has a nickname.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.provider.ContactsContract
import android.text.TextUtils
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.providers.ContactOperation
import com.dalnelia.tran.newcontacts.providers.contactDataInsertOp
import com.dalnelia.tran.newcontacts.providers.contactDataUpdateOp
import com.dalnelia.tran.newcontacts.providers.getContactDataHashIds

class NicknameExt {
    companion object {
        fun updateNickname(operation: ContactOperation): ResultAp<ContactOperation, Exception> {
            return try {
                val vCard = operation.vCard
                val thisNickname = operation.contactProviderRepo.getContactDataHashIds(
                    ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, operation.rawContactId)
                when(thisNickname) {
                    is MySuccess -> {
                        thisNickname.value.firstOrNull() ?.let {
                            val rowId = it.first.toLong()
                            val nicknameId = it.second
                            // This is null when the vCard has no nickname. The hashes then differ,
                            // but the nested ?.let skips the update, so the stored row is left
                            // unchanged.
                            val vcardId = vCard.nickname?.readNicknameHashId()?.first
                            if (!TextUtils.equals(nicknameId, vcardId)) {
                               vCard.nickname?.putToContentValues() ?. let {
                                    contactDataUpdateOp(it, operation, rowId)
                                }

                            }
                        }?:vCard.nickname?.putToContentValues()?.let {
                            contactDataInsertOp(it, operation)
                        }
                        MySuccess(operation)
                    }
                    is MyError -> MyError(thisNickname.error)
                }
            }catch (e: Exception){
                MyError(e)
            }
        }

        /**
         * Inserts without checking for existing Nickname rows.
         */
        fun readNickname(contactOperation: ContactOperation): ResultAp<ContactOperation, Exception> {
            return try {
                contactOperation.vCard.nickname?.putToContentValues()?.let {
                    contactDataInsertOp(it, contactOperation)
                }
                MySuccess(contactOperation)
            }catch (e: Exception){
                MyError(e)
            }
        }
    }
}
