/*
 * Writes the structured name from a ContactOperation's vCard into the contacts provider and wraps
 * the outcome in a ResultAp. updateName reads the stored StructuredName hash ids for the raw
 * contact and writes only when the first one differs from the vCard's name hash. It inserts when
 * no row exists and updates otherwise, while readName inserts without checking. Exceptions are
 * returned as MyError, not thrown.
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

class NameExt {
    companion object {
        fun updateName(operation: ContactOperation): ResultAp<ContactOperation, Exception> {
            return try {
                val vCard = operation.vCard
                val thisNameRawId = operation.contactProviderRepo.getContactDataHashIds(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, operation.rawContactId)

                when(thisNameRawId){
                    is MySuccess -> {
                        // Each stored entry pairs a row id (first) with a hash id (second), and
                        // only the first row is compared.
                        val storedHashId = thisNameRawId.value.map { it.second }.firstOrNull()
                        // When no row is stored the hash is null, which never equals the vCard's
                        // hash, so that case goes on to the insert.
                        if(!TextUtils.equals(storedHashId, vCard.getNameHashId())){
                            val firstRow = thisNameRawId.value.firstOrNull()
                            if(firstRow == null){
                                contactDataInsertOp(vCard.readName(), operation)
                            }else{
                                contactDataUpdateOp(vCard.readName(), operation, firstRow.first.toLong())
                            }
                        }
                        MySuccess(operation)
                    }
                    is MyError -> MyError(thisNameRawId.error)
                }

            }catch (e: Exception){
                MyError(e)
            }
        }

        fun readName(operation: ContactOperation): ResultAp<ContactOperation, Exception> {
            return try {
                contactDataInsertOp(operation.vCard.readName(), operation)
                MySuccess(operation)
            }catch (e: Exception){
                MyError(e)
            }
        }
    }
}
