/*
 * Draws the email action button for a contact and, when the view model asks, a dialog for picking
 * one of several emails. A button click sends an EmailClick event with all emails and the primary
 * one, and the view model decides whether to fill showDialogToChoose.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.email

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ChooseDefaultDialog
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.ActionButton

@Composable
fun EmailActionView(emails: List<Map<String, String>>, primary: Map<String, String>?) {
    val viewModel: EmailViewModel = hiltViewModel()
    // Reading this state makes the composable recompose each time uiState emits.
    val collectAsState = viewModel.uiState.collectAsState()
    // Label comes from the primary entry's data3 value, and a null primary or an empty data3
    // leaves it empty, so the next check falls back to the generic email string.
    var label = if (primary?.get("data3").isNullOrEmpty()) "" else primary!!.get("data3")
    if (label.isNullOrEmpty()) {
        label = stringResource(R.string.email)
    }
    val emailAction = {
        viewModel.onEvent(EmailViewModel.EmailEvent.EmailClick(emails, primary))
    }
    // The dialog shows only while the state list is non-empty, but it lists the emails parameter,
    // not that list.
    if (collectAsState.value.showDialogToChoose.isNotEmpty()) {
        // Every choice dismisses the dialog, and choosing a default also sends SetDefault before
        // Send.
        ChooseDefaultDialog(
            title = stringResource(R.string.choose_email),
            items = emails,
            chooseDefault = {
                viewModel.onEvent(EmailViewModel.EmailEvent.SetDefault(it))
            viewModel.dismissDialog()
                viewModel.onEvent(EmailViewModel.EmailEvent.Send(it))
            },
            chooseJustOne = {
                viewModel.dismissDialog()
                viewModel.onEvent(EmailViewModel.EmailEvent.Send(it))
            },
            onDismiss = {
                viewModel.dismissDialog()
            }
        )
    }
    // The fourth argument is true only when the contact has at least one email.
    ActionButton(
        emailAction,
        Icons.Default.Email,
        label,
        emails.isNotEmpty(),
        Modifier.size(36.dp)
    )
}
