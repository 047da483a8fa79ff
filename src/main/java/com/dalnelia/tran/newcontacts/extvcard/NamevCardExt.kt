package com.dalnelia.tran.newcontacts.extvcard

import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import com.dalnelia.tran.newcontacts.util.Util
import ezvcard.VCard

/**
 * The name row from FN, N and the phonetic X properties; the reverse of makeStructureName.
 * Several prefixes, middle names or suffixes are joined with spaces.
 */
fun VCard.readName(): ContentValues {
    val contentValues = ContentValues()
    val name = structuredName
    Util.putNoneNull(contentValues, StructuredName.DISPLAY_NAME, formattedName?.value)
    Util.putNoneNull(contentValues, StructuredName.GIVEN_NAME, name?.given)
    Util.putNoneNull(contentValues, StructuredName.FAMILY_NAME, name?.family)
    Util.putNoneNull(contentValues, StructuredName.PREFIX, name?.prefixes?.takeIf { it.isNotEmpty() }?.joinToString(" "))
    Util.putNoneNull(contentValues, StructuredName.MIDDLE_NAME, name?.additionalNames?.takeIf { it.isNotEmpty() }?.joinToString(" "))
    Util.putNoneNull(contentValues, StructuredName.SUFFIX, name?.suffixes?.takeIf { it.isNotEmpty() }?.joinToString(" "))
    Util.putNoneNull(contentValues, StructuredName.PHONETIC_GIVEN_NAME, getExtendedProperty("X-PHONETIC-FIRST-NAME")?.value)
    Util.putNoneNull(contentValues, StructuredName.PHONETIC_FAMILY_NAME, getExtendedProperty("X-PHONETIC-LAST-NAME")?.value)
    Util.putNoneNull(contentValues, Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
    return contentValues
}

/**
 * Built like the stored hash_id, from data1 (display name) and data2 (given name), so a change
 * elsewhere in the name alone keeps the hash.
 */
fun VCard.getNameHashId(): String =
    Util.generateHashId(formattedName?.value, structuredName?.given, null)
