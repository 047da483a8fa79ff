/*
 * Holds email view state: dialog candidate emails and a missing-contact flag.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.email

data class EmailUIState(
    val showDialogToChoose: List<Map<String, String>> = listOf(),
    val notExistContact: Boolean = false,
)
