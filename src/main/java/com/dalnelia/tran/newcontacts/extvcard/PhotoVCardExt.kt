/*
 * Turns the first photo of an ezvcard VCard into ContentValues for a photo data row. It adds a
 * hash_id built from the image bytes, so stored and incoming photos can be compared.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.content.ContentValues
import android.provider.ContactsContract.Data
import com.dalnelia.tran.newcontacts.util.Util
import ezvcard.VCard
import java.net.URI

// Only the first photo of the card is considered
private fun VCard.readPhotoByteArray(downloadFN: (pathname: URI)-> (ByteArray?)) : ByteArray? {
    // Bytes come from the URL through downloadFN. Embedded photo data is used only when a URL
    // exists and the download returns null. A photo without a URL gives null.
    return photos.firstOrNull()?.let {photo ->
        if (photo.url != null) {
            // URI.create throws IllegalArgumentException on a malformed URL; the callers in
            // PhotoExt catch it.
            val uri = URI.create(photo.url)
            val imageByteArray = downloadFN.invoke(uri)
            if (imageByteArray == null && photo.data != null) {
                photo.data
            } else {
                imageByteArray
            }
        }
        else {
            null
        }
    }
}

fun VCard.readPhoto(downloadFN: (pathname: URI)-> (ByteArray?)) : ContentValues {
    val values = ContentValues()
    val imageByteArray = readPhotoByteArray(downloadFN)

    // With no bytes the ContentValues stay empty.
    if (imageByteArray != null) {
        values.put(Data.DATA15, imageByteArray)
        values.put("hash_id", Util.generateHashId(null, null, imageByteArray))
        values.put(Data.MIMETYPE, "vnd.android.cursor.item/photo")
    }

    return values
}

fun VCard.photoHash(downloadFN: (pathname: URI)-> (ByteArray?)) : Pair<String, ByteArray?> {
    val imageByteArray = readPhotoByteArray(downloadFN)
    return Pair(Util.generateHashId(null, null, imageByteArray), imageByteArray)

}

fun updatePhoto(data: ByteArray?, hashId: String) : ContentValues {
    val values = ContentValues()
    if (data != null) {
        values.put(Data.DATA15, data)
        values.put("hash_id", hashId)
        values.put(Data.MIMETYPE, "vnd.android.cursor.item/photo")
    }
    return values
}
