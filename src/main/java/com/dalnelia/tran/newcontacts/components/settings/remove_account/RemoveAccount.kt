/*
 * Renders a settings row that lets the user remove one account through a two-step dialog flow
 * driven by the RemoveAccountVM UI state. Tapping the row sends ShowAccountToRemove(true).
 * Choosing an account in the picker sends ShowConfirmToRemove(true to account). Confirming the
 * warning dialog sends RemoveAccount for that account and then clears the pending pair. The row
 * and the picker appear only when the state lists at least one account, but the warning dialog
 * depends only on the flag in its pair.
 */
package com.dalnelia.tran.newcontacts.components.settings.remove_account

import android.accounts.Account
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ChooseSingleAndConfirmDialog
import com.dalnelia.tran.newcontacts.components.ConfirmDialog
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun RemoveAccountView(
    title: String,
    modifier: Modifier = Modifier,
    vm: RemoveAccountVM = hiltViewModel(),
) {
    // Each new state from the view model triggers recomposition, and every visibility flag below
    // is read from this snapshot, so dialogs open and close only through vm.onEvent.
    val state by vm.uiState.collectAsState()
    val iContactsAccounts = state.iContactsAccounts
    val isRemoveAccountsAvailable = iContactsAccounts.isNotEmpty()
    val showConfirmAgain = state.isShowConfirmAgain
    val showRemove = state.isShowRemove
    val context = LocalContext.current
    // Used only by the warning dialog's confirm path; it logs the account name and then asks the
    // view model to remove that account.
    val onSelectToDelete = { i: Account ->
        Util.verboseLog(i.name)
        vm.onEvent(
            RemoveAccountVM.RemoveEvent.RemoveAccount(
                i
            )
        )
    }
    // The pair holds (visible, account to delete), and the dialog shows on the flag alone.
    if (showConfirmAgain.first) {
        ConfirmDialog(
            stringResource(R.string.delete_warning_content),
            stringResource(R.string.delete_warning_title),
            {
                // The dismiss lambda resets the pair to (false, null), which closes the warning
                // without deleting anything.
                vm.onEvent(
                    RemoveAccountVM
                        .RemoveEvent
                        .ShowConfirmToRemove(false to null)
                )
            },
            {
                // Removal runs before the reset, and when no account is carried, let skips removal
                // entirely.
                showConfirmAgain.second?.let(onSelectToDelete)
                vm.onEvent(
                    RemoveAccountVM
                        .RemoveEvent
                        .ShowConfirmToRemove(false to null)
                )
            }
        )
    }
    // When the list is empty, the row is hidden and the picker cannot open, so first() below never
    // runs on an empty list.
    if (isRemoveAccountsAvailable) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clickable {
                    vm.onEvent(
                        RemoveAccountVM.RemoveEvent.ShowAccountToRemove(isShow = true)
                    )
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis
            )
        }
        if (showRemove) {
            // The picker preselects the first account and labels each entry by name; confirming
            // here deletes nothing and only opens the warning dialog with the chosen account.
            ChooseSingleAndConfirmDialog(
                title = context.getString(R.string.select_remove_accounts),
                types = iContactsAccounts,
                onDismiss = {
                    vm.onEvent(RemoveAccountVM.RemoveEvent.ShowAccountToRemove(false))
                },
                default = iContactsAccounts.first(),
                chooseOK = {
                    vm.onEvent(RemoveAccountVM.RemoveEvent.ShowConfirmToRemove(true to it))
                },
                parseTxt = { it.name },
            )
        }
    }
}
