/*
 * Holds the phone view's state: the numbers offered in the chooser and a missing-contact flag.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.phone

data class PhoneUIState(
    val showDialogToChoose: List<Map<String, String>> = emptyList(),
    val notExistContact: Boolean = false,
)
