/*
 * Shows the selected account as a centered chip that opens a dropdown listing every account from
 * AccountUIState. Picking an entry closes the menu and sends an AccountSelectEvent to the view
 * model. Whether the menu is open is kept only in this composable's remembered state, not in the
 * view model.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.accountchooser

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dalnelia.tran.newcontacts.components.AccountChip
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel

@Composable
fun AccountChooser(
    accountUIState: AccountUIState,
    editContactViewModel: EditContactViewModel
) {
    val selectAccount = accountUIState.selectAccount
    val accounts = accountUIState.accounts
    var showMenu by remember {
        mutableStateOf(false)
    }
    Row(modifier = Modifier.fillMaxWidth(), Arrangement.Center, Alignment.CenterVertically) {
        // With no selected account no chip is drawn, and since only the chip toggles showMenu, the
        // menu cannot be opened from this row.
        selectAccount?.let {
            AccountChip(
                account = it.first, bitmap = it.second, isExpand = showMenu
            ){
                showMenu = !showMenu
            }
        }
        // The menu is composed only while showMenu is true, so expanded is always true here and
        // closing goes through onDismissRequest or an item click.
        if (showMenu) {
            DropdownMenu(
                expanded = showMenu, onDismissRequest = { showMenu = false }, modifier = Modifier
                    .background(
                        MaterialTheme.colors.background
                    )
                    .fillMaxWidth()

            ) {
                // Each item's click flips showMenu, which is true while items are visible, so it
                // closes the menu before dispatching the selection.
                accounts.forEach {
                    DropdownMenuItem(
                        onClick = {
                            showMenu = !showMenu
                            editContactViewModel.onEvent(EditContactEvent.AccountEvent.AccountSelectEvent(account = it))
                        }, modifier = Modifier.background(MaterialTheme.colors.background)
                    ) {
                        // The last flag uses the first matching index: for accounts [a, b, c] only
                        // c gets true, and a duplicate of an earlier entry never does.
                        AccountRow(
                            item = it,
                            isSelected = selectAccount == it,
                            accounts.indexOf(it) == accounts.lastIndex
                        )
                    }
                }
            }
        }

    }
}
