package com.dalnelia.tran.newcontacts.screens.contactdetails

sealed class ContactDetailEvent {
    /**
     * OnFavorite carries a contact id, while OnDelete carries a raw id.
     */
    data class OnFavorite(val contactId: Long, val isFavorite: Boolean) : ContactDetailEvent()
    data class OnDelete(val rawId: Long): ContactDetailEvent()
}
