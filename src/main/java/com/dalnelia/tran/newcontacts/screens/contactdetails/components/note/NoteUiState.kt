/*
 * Holds note text waiting to be copied to the clipboard; empty means none.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.note

data class NoteUiState(
    val copyToClipBoard: String = ""
)
