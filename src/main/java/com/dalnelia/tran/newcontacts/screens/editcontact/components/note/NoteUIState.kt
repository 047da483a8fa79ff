/*
 * Holds the current note row and the row as loaded, both keyed by column name.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.note

data class NoteUIState(
    val note: Map<String, String> = mapOf(),
    val originalNode: Map<String, String> = mapOf()
)
