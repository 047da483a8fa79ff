/*
 * Shows a settings row with a title and the current sort-name label, and a dialog for picking a
 * new one. Data flows one way: vm.uiState is read for the choices, the current setting and the
 * dialog flag, and user actions go back through vm.onEvent. Tapping the row sends
 * ShowSortNameList(true), which shows the dialog. Confirming sends OnChooseSortName before
 * ShowSortNameList(false), so the choice is recorded before the dialog closes. Each choice is a
 * pair: first is the shown label and second is the id matched against the current setting.
 */
package com.dalnelia.tran.newcontacts.components.settings.sort_name_by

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
fun SortNameView(
    title: String,
    modifier: Modifier,
    vm: SortNameVM = hiltViewModel()
) {
    // collectAsState subscribes to the flow, so each new state recomposes this view, and .value
    // reads the latest snapshot.
    val uiState = vm.uiState.collectAsState().value
    val sortNameChoices = uiState.sortNameChoices
    val isShowDialog = uiState.showSortNameDialog
    val context = LocalContext.current

    // let runs only once currentSortName is set. If no choice matches its id, or the list is
    // empty, the first call below throws NoSuchElementException while the dialog is showing.
    uiState.currentSortName?.let { currentOption ->
        if (isShowDialog) {
            val optionTitle = context.getString(R.string.sort_name_title)
            // The choice whose id matches the current sort setting
            val currentSelected =
                sortNameChoices.first { currentOption.second == it.second }
            // The default argument preselects the current setting, and parseTxt turns each pair
            // into its label text.
            ChooseSingleAndConfirmDialog(
                title = optionTitle,
                types = sortNameChoices,
                onDismiss = {
                    vm.onEvent(SortNameVM.SortNameEvent.ShowSortNameList(false))
                },
                default = currentSelected,
                chooseOK = {
                    vm.onEvent(SortNameVM.SortNameEvent.OnChooseSortName(it))
                    vm.onEvent(SortNameVM.SortNameEvent.ShowSortNameList(false))
                },
                parseTxt = {
                    it.first
                }
            )
        }
    }

    // The click target spans the full row width, not just the texts.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = {
                vm.onEvent(SortNameVM.SortNameEvent.ShowSortNameList(true))
            }),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
        )
        // This is blank until currentSortName is loaded, and a long label is cut with an ellipsis.
        Text(
            text = uiState.currentSortName?.first ?: "",
            textAlign = TextAlign.End,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.primary)
        )
    }
}
