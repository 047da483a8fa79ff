/*
 * Converts an ez-vcard Nickname into Nickname ContentValues and a hash id, both built from the
 * same space-joined value, so the hash follows the stored NAME text.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.content.ContentValues
import android.provider.ContactsContract
import com.dalnelia.tran.newcontacts.util.Util
import ezvcard.property.Nickname

fun Nickname.putToContentValues(): ContentValues {
    val contentValues = ContentValues()
    Util.putNoneNull(contentValues, ContactsContract.CommonDataKinds.Nickname.NAME, this.getValue())
    Util.putNoneNull(contentValues, ContactsContract.CommonDataKinds.Nickname.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
    return contentValues
}

fun Nickname.getHashId(): String {
    return Util.generateHashId(this.getValue(), null, null)
}

fun Nickname.readNicknameHashId(): Pair<String, Nickname> {
    return Pair(this.getHashId(), this)
}

/**
 * Multiple values are joined with one space, e.g. [Bob, Bobby] → "Bob Bobby".
 */
fun Nickname.getValue(): String{
    return this.values.joinToString(" " )
}
