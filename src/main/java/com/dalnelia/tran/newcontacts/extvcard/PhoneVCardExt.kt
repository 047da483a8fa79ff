/*
 * Maps ezvcard Telephone properties to ContentValues with the Phone MIME type, and to hashIds.
 * extractInfo is the shared step: it reads the number, picks an Android phone type from the vCard
 * type list and finds a custom label in an X-ABLabel property of the same group.
 * putToContentValues stores all three values, while hashId uses only the number and the type.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.content.ContentValues
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import com.dalnelia.tran.newcontacts.util.Util
import ezvcard.VCard
import ezvcard.property.RawProperty
import ezvcard.property.Telephone

fun VCard.readPhoneNumber() = telephoneNumbers.map { it.putToContentValues(this) }


fun Telephone.putToContentValues(vCard: VCard): ContentValues {
    val contentValues = ContentValues()

    // Labels are looked up across the whole card and matched to this number by property group.
    val xlabel = vCard.getExtendedProperties("X-ABLabel")
    val (phoneNumber, type, label) = extractInfo(xlabel)

    contentValues.apply {
        Util.putNoneNull(this, ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
        put(ContactsContract.CommonDataKinds.Phone.TYPE, type)
        Util.putNoneNull(this, ContactsContract.CommonDataKinds.Phone.LABEL, label)
        Util.putNoneNull(this, ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
    }


    return contentValues
}

/**
 * The label is left out of the hash, so editing only a label keeps the same hashId. The Int type
 * is hashed as its decimal string.
 */
fun Telephone.hashId(vCard: VCard): String {
    val xlabel = vCard.getExtendedProperties("X-ABLabel")
    val (phoneNumber, type, _) = extractInfo(xlabel)
    val hashId = Util.generateHashId(phoneNumber, "$type", null)
    return hashId
}

fun VCard.readTelephoneHashId() = telephoneNumbers.map { it.hashId(this) to it }


fun Telephone.extractInfo(xLabels: List<RawProperty>): Triple<String, Int, String?> {
    val phoneNumber = text
    val types = types.map { it.value }
    var label = xLabels.firstOrNull { it.group == group }?.value
    label = if (label != null) {
        Util.cleanTxt(label)
    } else {
        label
    }
    // Only the first type decides, plus a second "fax" for home or work: TYPE=work,fax gives
    // TYPE_FAX_WORK, while TYPE=fax,work falls through to TYPE_CUSTOM. Matching is exact on the
    // string. "cell" drops any label, and "iphone" and "applewatch" set fixed labels.
    return if (types.isNotEmpty()) {
        when (types.first()) {
            "home" -> if ((if (types.size > 1) types[1] else "") == "fax") Triple(phoneNumber, CommonDataKinds.Phone.TYPE_FAX_HOME, label) else Triple(phoneNumber, CommonDataKinds.Phone.TYPE_HOME, label)
            "work" -> if ((if (types.size > 1) types[1] else "") == "fax") Triple(phoneNumber, CommonDataKinds.Phone.TYPE_FAX_WORK, label) else Triple(phoneNumber, CommonDataKinds.Phone.TYPE_WORK, label)
            "pager" -> Triple(phoneNumber, CommonDataKinds.Phone.TYPE_PAGER, label)
            "other" -> Triple(phoneNumber, CommonDataKinds.Phone.TYPE_OTHER, label)
            "cell" -> Triple(phoneNumber, CommonDataKinds.Phone.TYPE_MOBILE, null)
            "iphone" -> Triple(phoneNumber, CommonDataKinds.Phone.TYPE_CUSTOM, "iPhone")
            "applewatch" -> Triple(phoneNumber, CommonDataKinds.Phone.TYPE_CUSTOM, "Apple Watch")
            "main" -> Triple(phoneNumber, CommonDataKinds.Phone.TYPE_MAIN, label)
            else -> {
                Triple(phoneNumber, CommonDataKinds.Phone.TYPE_CUSTOM, label)
            }
        }
    } else Triple(phoneNumber, CommonDataKinds.Phone.TYPE_CUSTOM, label)
}
