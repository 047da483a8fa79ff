/*
 * Immutable address UI state: a chooser-dialog trigger list and a flag.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.address

data class AddressUIState(
    val showDialogToChoose: List<Pair<String, String>> = emptyList(),
    val notExistContact: Boolean = false
)
