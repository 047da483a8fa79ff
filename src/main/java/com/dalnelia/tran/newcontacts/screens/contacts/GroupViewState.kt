/*
 * Immutable state for the account-groups screen, which starts out loading with no account headers,
 * a refresh value of zero and no error.
 */
package com.dalnelia.tran.newcontacts.screens.contacts

data class GroupViewState(val isLoading: Boolean = true,
                          val refresh: Long = 0,
                          val accountHeaders: List<AccountHeader> = listOf(),
                          val error: Exception? = null)
