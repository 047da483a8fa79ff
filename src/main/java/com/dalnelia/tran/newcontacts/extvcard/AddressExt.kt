/*
 * Writes a vCard's postal addresses into the contact provider rows of one raw contact.
 * updateAddress compares a hash of each card address with the hashes stored for the existing rows.
 * It inserts rows for new hashes and deletes rows whose hash no longer appears on the card, so
 * rows that did not change stay untouched. readAddresses inserts every address without looking at
 * stored rows. Both functions catch exceptions and return them as MyError instead of throwing.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.provider.ContactsContract.CommonDataKinds
import android.text.TextUtils

import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.providers.ContactOperation
import com.dalnelia.tran.newcontacts.providers.contactDataInsertOp
import com.dalnelia.tran.newcontacts.providers.getContactDataHashIds
import com.dalnelia.tran.newcontacts.util.Util

class AddressExt {
    companion object {
        fun updateAddress(operation: ContactOperation): ResultAp<ContactOperation, Exception> {
            try {
                val vCard = operation.vCard
                val contactProviderRepo = operation.contactProviderRepo
                // The pairs are used as (data row id, hash): the second value is compared with
                // card hashes, and the first is turned into a delete URI.
                val result = contactProviderRepo.getContactDataHashIds(
                    CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, operation.rawContactId)
                if (result is MySuccess) {
                    val data = result.value.map {
                        it.second
                    }
                    val cacheRemoteHash = vCard.readAddressesHashset()
                    // A worked case: card hashes [A, B] and stored [B, C] give add [A] and delete
                    // [C]. A card that lists the same new address twice keeps both copies in the
                    // add list.
                    val shouldAddHashed = cacheRemoteHash.minus(data.toSet())
                    val shouldDeleteHashed = data.minus(cacheRemoteHash.toSet())
                    val addresses = vCard.addresses
                    // The card addresses are read a second time to get each hash together with its
                    // ContentValues, and each hash to add is looked up in that list.
                    val contentValuesList = addresses.map { address ->
                        address.readAddress(vCard)
                    }
                    shouldAddHashed.forEach { hash ->
                        val contentValues =
                            contentValuesList.find {
                                TextUtils.equals(it.first, hash)
                            }?.second
                        if (contentValues != null)
                            contactDataInsertOp(contentValues, operation)
                    }
                   // Every stored row whose hash left the card is deleted, duplicates included.
                   result.value.filter { it.second in shouldDeleteHashed }.forEach { (dataId) ->
                       contactProviderRepo.deleteContactDataById(Util.generateDataUriById(dataId))
                   }
                }
                else if (result is MyError) {
                    // When the stored-row lookup fails, nothing is inserted or deleted, and that
                    // error is returned.
                    return MyError(result.error)
                }
                // Returns the same operation object it was given.
                return MySuccess(operation)
            }
            catch (e: Exception) {
                return MyError(e)
            }
        }

        /**
         * Does not deduplicate. If an insert throws partway through, the inserts before it have
         * already been issued, and the error comes back as MyError.
         */
        fun readAddresses(op: ContactOperation): ResultAp<ContactOperation, Exception> {
            try {
                op.vCard.readAddresses()
                    .forEach {
                        contactDataInsertOp(it, op)
                    }
                return MySuccess(op)
            }
            catch (e: Exception) {return MyError(e)}
        }
    }
}
