/*
 * Holds a contact's detail-screen state as one immutable value; every field has a default, so a
 * bare instance means nothing is loaded yet: ids are -1, text is empty, lists are empty and
 * primaries are null.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails

/**
 * The generated equals compares the ByteArray photo by reference, so equal image bytes in separate
 * arrays make two states unequal.
 */
data class ContactDetailUIState(
    val isLoading: Boolean = false,
    val _id: Long = -1,
    val rawContactId: Long = -1L,
    val contactId: Long = -1L,
    val photo: ByteArray? = null,
    val displayName: String = "",
    val phoneBookName: String = "",
    val nickName: String = "",
    val jobTitle: String = "",
    val note: String = "",
    val isFavorite: Boolean = false,
    val isDeleted: Boolean = false,

    val addresses: List<Map<String, String>> = emptyList(),
    val emails: List<Map<String, String>> = emptyList(),
    val events: List<Map<String, String>> = emptyList(),
    val imms: List<Map<String, String>> = emptyList(),
    val phones: List<Map<String, String>> = emptyList(),
    val relations: List<Map<String, String>> = emptyList(),
    val websites: List<Map<String, String>> = emptyList(),

    val primaryPhone: Map<String, String>? = null,
    val primaryEmail: Map<String, String>? = null,
    val primaryAddress: Map<String, String>? = null,
    val groupData:List<Map<String, String>> = emptyList()
)
