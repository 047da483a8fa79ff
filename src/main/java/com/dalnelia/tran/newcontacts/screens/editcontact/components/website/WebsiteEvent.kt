/*
 * Actions on editable website rows: add one, or remove, edit the text of, or set the type of a row
 * chosen by id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.website

sealed class WebsiteEvent {
    object AddWebsiteEvent: WebsiteEvent()
    data class RemoveWebsiteEvent(val id: Long): WebsiteEvent()
    data class OnWebsiteChange(val id: Long, val txt: String): WebsiteEvent()
    /**
     * Carries both the chosen type's label and its numeric id.
     */
    data class OnTypeSelect(val id: Long, val label: String, val idType: Int): WebsiteEvent()
}
