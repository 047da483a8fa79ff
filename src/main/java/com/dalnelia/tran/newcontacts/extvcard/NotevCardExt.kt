/*
 * Turns ezvcard Note properties into ContentValues with the Note MIME type for the contacts
 * provider. It also pairs each note with a hashId built from its text alone, so notes with equal
 * text share a hashId.
 */
package com.dalnelia.tran.newcontacts.extvcard

import android.content.ContentValues
import android.provider.ContactsContract
import com.dalnelia.tran.newcontacts.util.Util
import ezvcard.VCard
import ezvcard.property.Note

fun VCard.readNote() = notes.map { it.putToContentValues() }

fun Note.getHashId() = Util.generateHashId(value, null, null)

fun VCard.readNoteHashId() = notes.map { n -> n.getHashId() to n }

fun Note.putToContentValues(): ContentValues {
    val contentValues = ContentValues()
    contentValues.apply {
        Util.putNoneNull(this, android.provider.ContactsContract.CommonDataKinds.Note.NOTE, value)
        Util.putNoneNull(this, ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
    }
    return contentValues
}
