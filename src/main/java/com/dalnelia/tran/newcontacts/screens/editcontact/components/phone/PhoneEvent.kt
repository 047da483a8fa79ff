/*
 * Defines the phone-editing actions: add a blank entry, remove one by id, and change an entry's
 * number or type.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone

sealed class PhoneEvent{
    object AddPhoneEvent: PhoneEvent()
    data class RemovePhoneEvent(val id: Long): PhoneEvent()
    data class OnPhoneChange(val id: Long, val txt: String): PhoneEvent()
    data class OnTypeSelect(val id: Long, val label: String, val idType: Int): PhoneEvent()
}
