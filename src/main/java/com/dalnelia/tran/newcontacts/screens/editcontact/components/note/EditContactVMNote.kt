/*
 * Loads, edits and saves a contact's note row. initNote fills noteState from the provider when
 * editing, onNoteEvent replaces the text as the user types, and insertUpdateNote compares that
 * text with the loaded original, flags a change, and on submit updates the old row by its id or
 * inserts a new row built by convertToContentValue.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.note

import android.content.ContentValues
import android.provider.ContactsContract

import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.contactDataUpdateOp2
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.insertContactData
import com.dalnelia.tran.newcontacts.util.Util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

suspend fun EditContactViewModel.initNote() {
    // New contacts have no stored note, so loading is skipped.
    if (!this.editContactState.value.isEdit) return

    val ap = withContext(Dispatchers.IO) {
        this@initNote.contactDetailRepo.getAllDataByRawId(
            this@initNote.applicationRepo.accountTypes,
            this@initNote.editContactState.value.rawId,
            ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE,
            arrayOf(
                ContactsContract.Data.DATA1,
                ContactsContract.Data._ID,
                ContactsContract.Data.HASH_ID
            )
        )
    }
    if (ap is MySuccess) {
        // Keep the note row with the highest data id
        val value = ap.value.maxByOrNull { (it[ContactsContract.Data._ID]?.toLong()) ?: -1L }
        if (value != null) {
            // note and originalNode start equal, so no change is flagged until the text differs;
            // originalNode also keeps the _ID later used for the update.
            this.noteState.update {
                it.copy(note = value, originalNode = value)
            }
        }
    } else if (ap is MyError) {
        Util.verboseLog(ap.error)
    }
}

/**
 * The extension below has the same JVM signature, so this plain function needs its own JVM name.
 */
@JvmName("onNoteEventOf") fun onNoteEvent(model: EditContactViewModel, event: NoteEvent) = model.onNoteEvent(event)
fun EditContactViewModel.onNoteEvent(event: NoteEvent) {
    when (event) {
        is NoteEvent.OnNoteChange -> {
            val txt = event.txt
            this.noteState.update {
                // The new map holds only the text, dropping _ID and HASH_ID, so the update path
                // reads the id from originalNode.
                it.copy(note = mapOf(ContactsContract.CommonDataKinds.Note.DATA1 to txt))
            }
        }

    }
}

fun NoteUIState.convertToContentValue(rawId: Long): ContentValues {
    return ContentValues().apply {
        note[ContactsContract.Data.DATA1]?.also {
            put(ContactsContract.CommonDataKinds.Note.DATA1, it)
        }
        // A rawId of zero or below leaves RAW_CONTACT_ID out, so only the text and MIME type are
        // set.
        if (rawId > 0) {
            put(ContactsContract.Data.RAW_CONTACT_ID, rawId)
        }
        put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
        )
    }
}

fun EditContactViewModel.insertUpdateNote(
    contactProviderRepo: ContactProviderRepo,
    mBackReference: Int,
    willSubmit: Boolean
) {
    if (this.editContactState.value.isEdit) {
        // Only the text is compared; typing the original text back counts as no change and nothing
        // is written.
        if (this.noteState.value.note[ContactsContract.Data.DATA1] != this.noteState.value.originalNode[ContactsContract.Data.DATA1]) {
            this.editContactState.update {
                it.copy(
                    hasChanged = it.hasChanged + mapOf("note" to true)
                )
            }

            // Without willSubmit the call only marks the change.
            if (willSubmit) {
                val originalNoteId = noteState.value.originalNode[ContactsContract.Data._ID]?.toLong()
                // A missing or non-positive original id means there is no stored row to update, so
                // a new one is inserted.
                if (originalNoteId != null && originalNoteId > 0) {
                    contactDataUpdateOp2(
                        contentValue = noteUIState.value.convertToContentValue(rawId = this.editContactState.value.rawId),
                        contactProviderRepo,
                        originalNoteId
                    )

                } else {
                    insertContactData(
                        contentValue = noteUIState.value.convertToContentValue(rawId = this.editContactState.value.rawId),
                        isEdit = this.editContactState.value.isEdit,
                        contactProviderRepo = contactProviderRepo,
                        mBackRef = mBackReference
                    )
                }
            }
        }
    } else if (willSubmit) {
        // A new contact always gets a note insert on submit, even when DATA1 is absent.
        insertContactData(
            contentValue = noteUIState.value.convertToContentValue(rawId = this.editContactState.value.rawId),
            isEdit = this.editContactState.value.isEdit,
            contactProviderRepo = contactProviderRepo,
            mBackRef = mBackReference
        )
    }

}
