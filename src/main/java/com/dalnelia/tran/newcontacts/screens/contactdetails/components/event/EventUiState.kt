/*
 * Holds the text an event row should copy to the clipboard, empty by default.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.event

data class EventUiState(
    val copyToClipBoard: String = ""
)
