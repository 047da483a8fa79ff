/*
 * Immutable snapshot of the contacts screen, where each contact is a map of string keys to string
 * values and each visible account is paired with a Boolean.
 */
package com.dalnelia.tran.newcontacts.screens.contacts

import android.accounts.Account

/**
 * By default the screen is loading, the list is shown and every list is empty.
 */
data class MyContactUIStates (
    val isRefreshing: Boolean = false,
    val isShowList: Boolean = true,
    val isLoading: Boolean = true,
    val _allContacts: List<Map<String, String>> = emptyList(),
    val visibleAccount: List<Pair<Account, Boolean>> = emptyList(),
    val contacts: List<Map<String, String>> = emptyList(),
    val pinnedContacts: List<Map<String, String>> = emptyList(),
    val stickyCharacterHeader: String = "",
    val syncState: Boolean = false,
    val hasIContactAccount: Boolean = true,
    val askToUpGrade: Boolean = false
)
