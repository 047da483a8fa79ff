package com.dalnelia.tran.newcontacts.extvcard

import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds.Website
import android.provider.ContactsContract.Data
import android.text.TextUtils
import com.dalnelia.tran.newcontacts.util.Util
import ezvcard.VCard
import ezvcard.property.RawProperty
import ezvcard.property.Url

fun VCard.readUrls(): List<ContentValues> = urls.map { it.putToContentValues(this) }

fun VCard.readUrlHashId(): List<Pair<String, Url>> = urls.map { it.hashId(this) to it }

/**
 * The reverse of makeWebsite. A TYPE of home, work or other gives that type. Without a TYPE, the
 * X-ABLabel in the URL's group decides: a homepage or blog label gives that type, any other label
 * is kept as a custom label, and no label gives TYPE_OTHER.
 */
fun Url.extractInfo(xLabels: List<RawProperty>): Triple<String, Int, String?> {
    val url = value
    val types = getParameters("TYPE").map { it.lowercase() }
    // An ungrouped URL takes the first ungrouped label, as TextUtils.equals treats two nulls as
    // equal.
    val label = xLabels.firstOrNull { TextUtils.equals(it.group, group) }?.value?.let { Util.cleanTxt(it) }
    if (types.isNotEmpty()) {
        return when (types.first()) {
            "home" -> Triple(url, Website.TYPE_HOME, null)
            "work" -> Triple(url, Website.TYPE_WORK, null)
            "other" -> Triple(url, Website.TYPE_OTHER, null)
            else -> Triple(url, Website.TYPE_CUSTOM, label)
        }
    }
    return when {
        label == null || label.isEmpty() -> Triple(url, Website.TYPE_OTHER, null)
        label.lowercase() == "homepage" -> Triple(url, Website.TYPE_HOMEPAGE, null)
        label.lowercase() == "blog" -> Triple(url, Website.TYPE_BLOG, null)
        else -> Triple(url, Website.TYPE_CUSTOM, label)
    }
}

/**
 * The hash covers the URL and the type number only, like the stored hash_id (data1 and data2).
 */
fun Url.hashId(vCard: VCard): String {
    val (url, type, _) = extractInfo(vCard.getExtendedProperties("X-ABLabel"))
    return Util.generateHashId(url, type.toString(), null)
}

fun Url.putToContentValues(vCard: VCard): ContentValues {
    val contentValues = ContentValues()
    val (url, type, label) = extractInfo(vCard.getExtendedProperties("X-ABLabel"))
    Util.putNoneNull(contentValues, Website.URL, url)
    contentValues.put(Website.TYPE, type)
    Util.putNoneNull(contentValues, Website.LABEL, label)
    Util.putNoneNull(contentValues, Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
    return contentValues
}
