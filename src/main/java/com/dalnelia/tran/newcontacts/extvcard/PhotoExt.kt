/*
 * Keeps a raw contact's photo row in line with the first photo of its vCard. updatePhoto looks up
 * the stored photo rows. It then inserts a new row, or rewrites the first stored row when that
 * row's hash_id differs from the hash of the freshly fetched image. readPhoto inserts without
 * looking. Both fetch the image through downloadContactImage with the given token and return any
 * exception as MyError instead of throwing it.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.text.TextUtils
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.providers.ContactOperation
import com.dalnelia.tran.newcontacts.providers.contactDataInsertOp
import com.dalnelia.tran.newcontacts.providers.contactDataUpdateOp
import com.dalnelia.tran.newcontacts.providers.getContactDataHashIds
import com.dalnelia.tran.newcontacts.services.downloadContactImage

class PhotoExt {

    companion object {
        fun updatePhoto(operation: ContactOperation, token: String): ResultAp<ContactOperation, Exception> {
            return try {
                val vcard = operation.vCard
                when (val resultAp = getContactDataHashIds(operation.contactProviderRepo, "vnd.android.cursor.item/photo", operation.rawContactId)) {
                    is MySuccess -> {
                        // Only the first stored photo row is compared; any further photo rows are
                        // left as they are.
                        val pairProject = resultAp.value.firstOrNull()
                        if (pairProject != null) {
                            val id = pairProject.first
                            val hashId = pairProject.second
                            // The image is downloaded before the comparison, so an unchanged photo
                            // still costs a download. photoHash and readPhoto both hash the bytes
                            // with Util.generateHashId(null, null, bytes), which makes the stored
                            // and new hash_id comparable.
                            val pair = vcard.photoHash { pathname -> downloadContactImage(token, pathname) }
                            val newHashId = pair.first
                            val photoByteArray = pair.second
                            if (!TextUtils.equals(hashId, newHashId)) {
                                // This resolves to the top-level updatePhoto(ByteArray?, String),
                                // not this companion method, and it stores newHashId without
                                // hashing again.
                                contactDataUpdateOp(updatePhoto(photoByteArray,newHashId), operation, id)
                            }
                        } else {
                            contactDataInsertOp(vcard.readPhoto { pathname -> downloadContactImage(token, pathname) }, operation)
                        }
                        return MySuccess(operation)
                    }
                    is MyError -> MyError(resultAp.error)
                }
            } catch (ex: Exception) {
                MyError(ex)
            }
        }

        fun readPhoto(operation: ContactOperation, token: String): ResultAp<ContactOperation, Exception> {
            return try {
                contactDataInsertOp(operation.vCard.readPhoto { pathname -> downloadContactImage(token, pathname) }, operation)
                MySuccess(operation)
            } catch (ex: Exception) {
                MyError(ex)
            }
        }
    }
}
