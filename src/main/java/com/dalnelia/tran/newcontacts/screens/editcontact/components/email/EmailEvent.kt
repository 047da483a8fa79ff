/*
 * Events for editing a contact's email rows, each keyed by a row's Long id, except AddEmailEvent.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.email

sealed class EmailEvent() {
    object AddEmailEvent : EmailEvent()
    data class RemoveEmailEvent(val id: Long) : EmailEvent()
    data class OnEmailChange(val id: Long, val txt: String) : EmailEvent()
    data class OnTypeSelect(val id: Long, val label: String, val idType: Int) : EmailEvent()
}
