/*
 * Events from the contacts list: a refresh request, or a possibly null contact map for the sticky
 * character header.
 */
package com.dalnelia.tran.newcontacts.screens.contacts

sealed class ContactEvent {
    object Refresh : ContactEvent()

    data class StickyCharacterHeader(val contact: Map<String, String>?) : ContactEvent()
}
