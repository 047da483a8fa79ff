/*
 * Holds the edit screen's state as an immutable value whose defaults mean no ids, not editing,
 * idle and unchanged.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact

data class EditContactUIState(
    val rawId: Long = 0,
    val contactId: Long = 0,
    val uuid: String = "",
    val isEdit: Boolean = false,
    val hasChanged: Map<String, Boolean> = emptyMap(),
    val insertedRawContactId: Long = 0,
    val isLoading: Boolean = false,
    val showAskToSave: Boolean = false,
    val willExit: Boolean = false,
)
