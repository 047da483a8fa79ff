/*
 * Closed set of edits to a contact's data entries; every event except adding names its target
 * entry by Long id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.event

sealed class DataEvent {
    object AddDataEvent : DataEvent()

    data class RemoveDataEvent(val id: Long) : DataEvent()

    data class OnDataEventChange(val id: Long, val txt: String) : DataEvent()

    data class OnTypeSelect(val id: Long, val label: String, val idType: Int) : DataEvent()
}
