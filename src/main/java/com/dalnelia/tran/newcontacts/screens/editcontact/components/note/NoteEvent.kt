/*
 * Events the note editor sends; the only one carries the typed text.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.note

sealed class NoteEvent {
    data class OnNoteChange(val txt: String) : NoteEvent()

}
