/*
 * Holds the state for the account-removal screen and changes it in response to UI events. At
 * creation it loads the accounts into a StateFlow. Two events only toggle dialog flags. The
 * removal event deletes the account's contacts and then the account on the IO dispatcher, and only
 * on a reported success refreshes the account list and sets the success flag.
 */
package com.dalnelia.tran.newcontacts.components.settings.remove_account

import android.accounts.Account
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class RemoveAccountVM @Inject constructor(
    private val applicationRepo: ApplicationRepo,
    private val contactProviderRepo: ContactProviderRepo,
) : ViewModel() {
    /**
     * isShowConfirmAgain pairs the confirmation dialog's visibility with the account it asks
     * about.
     */
    data class RemoveAccountDataState(
        val iContactsAccounts: List<Account> = emptyList(),
        val isShowRemove: Boolean = false,
        val isShowConfirmAgain: Pair<Boolean, Account?> = Pair(false, null),
        val isRemoveSuccess: Boolean = false,
    )

    sealed class RemoveEvent {
        data class ShowAccountToRemove(val isShow: Boolean) : RemoveEvent()
        data class ShowConfirmToRemove(val accountWillRemove: Pair<Boolean, Account?>) :
            RemoveEvent()

        data class RemoveAccount(val account: Account) : RemoveEvent()
    }

    private val _uiState = MutableStateFlow(RemoveAccountDataState())
    /**
     * Exposes the flow read-only, so only this ViewModel can change the state.
     */
    val uiState: StateFlow<RemoveAccountDataState> get() = _uiState

    init {
        viewModelScope.launch {
            // The account snapshot is copied into a List so the state holds its own list.
            _uiState.update { it.copy(iContactsAccounts = applicationRepo.getIContactAccounts().toList()) }
        }
    }

    fun onEvent(event: RemoveEvent) {
        when (event) {
            is RemoveEvent.ShowAccountToRemove -> _uiState.update { it.copy(isShowRemove = event.isShow) }
            is RemoveEvent.ShowConfirmToRemove -> _uiState.update { it.copy(isShowConfirmAgain = event.accountWillRemove) }
            is RemoveEvent.RemoveAccount -> {
                viewModelScope.launch {
                    // Contacts of the account are wiped before the account itself is removed
                    val bundle = withContext(Dispatchers.IO) {
                        // withContext returns its last expression, so bundle is the result of
                        // removeAccount.
                        contactProviderRepo.deleteAllContactsDataByAccount(event.account)
                        applicationRepo.removeAccount(event.account)
                    }

                    // getBoolean returns false for a missing key, so a failed or unreported
                    // removal leaves the state unchanged.
                    if (bundle.getBoolean("booleanResult")) {
                        _uiState.update {
                            it.copy(
                                iContactsAccounts = applicationRepo.getIContactAccounts().toList(),
                                isRemoveSuccess = true
                            )
                        }
                    }
                }
            }

        }
    }
}
