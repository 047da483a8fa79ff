package com.dalnelia.tran.newcontacts.screens.contactdetails

sealed class ContactDetailEvent {
    /**
     * Both carry the raw contact id: the star is written on the raw contact (updateStartContact).
     */
    data class OnFavorite(val contactId: Long, val isFavorite: Boolean) : ContactDetailEvent()
    data class OnDelete(val rawId: Long): ContactDetailEvent()
}
