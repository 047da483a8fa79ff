/*
 * Shows a settings row with a title and the current name format's label, and a single-choice
 * dialog for picking another format. All shown values come from the view model's UI state, and
 * every user action goes back as an event through onEvent. Tapping the row asks for the dialog,
 * and a new state then decides whether it appears.
 */
package com.dalnelia.tran.newcontacts.components.settings.name_format

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ChooseSingleAndConfirmDialog

@Composable
fun NameFormatView(
    title: String,
    modifier: Modifier,
    vm: NameFormatVM = hiltViewModel()
) {
    // collectAsState subscribes to the state flow, so each new state recomposes this function and
    // rereads every field below.
    val uiState = vm.uiState.collectAsState().value
    val nameFormatChoices = uiState.nameFormatChoices
    val showFormatNameDialog = uiState.showFormatNameDialog
    val context = LocalContext.current
    // This may be null. While it is, no dialog is shown even if requested, and the trailing text
    // is empty.
    val currentNameFormat = uiState.currentNameFormat
    if (showFormatNameDialog && currentNameFormat != null) {
        // Choices are pairs whose first is the shown label and whose second is matched against the
        // current format's second. The dialog waits until the current format is read; the default
        // item uses first, which throws when no choice matches. On confirm, the choice is sent
        // before the dialog is hidden.
        ChooseSingleAndConfirmDialog(
            title = context.getString(R.string.name_format_title),
            types = nameFormatChoices,
            onDismiss = { vm.onEvent(NameFormatVM.NameFormatEvent.ShowFormatNameList(false)) },
            default = nameFormatChoices.first { currentNameFormat.second == it.second },
            chooseOK = {
                vm.onEvent(NameFormatVM.NameFormatEvent.OnChooseNameFormat(it))
                vm.onEvent(NameFormatVM.NameFormatEvent.ShowFormatNameList(false))
            },
            parseTxt = { it.first }
        )
    }
    // The whole row is the tap target. Tapping only sends a request to show the list; the dialog
    // is drawn on a later recomposition.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { vm.onEvent(NameFormatVM.NameFormatEvent.ShowFormatNameList(true)) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold),
        )
        // Long labels are cut with an ellipsis rather than wrapping, keeping the row on one line
        // beside the title.
        Text(
            text = currentNameFormat?.first ?: "",
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.primary),
        )
    }
}
