/*
 * Lays out the body of a group-choosing dialog: a centered title, a multi-check list of allItems
 * labelled by each map's "title" entry, and a Cancel/OK footer. The class is itself a composable
 * function type, so an instance can be handed over as dialog content. The list's select handler
 * and the OK handler are both built on the same selectList state, and that shared state is how a
 * choice made in the list reaches the confirm step.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class ChooseGroupDialogContent(
    private val title: String,
    private val allItems: List<Map<String, String>>,
    private val selectList: MutableState<List<Map<String, String>>>,
    private val onDismiss: () -> Unit,
    private val chooseOK: (List<Map<String, String>>) -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1.copy(
                    color = MaterialTheme.colors.primary
                )
            )
            // Fixed 16dp gap between the title and the list.
            Box(modifier = Modifier.height(16.dp))
            // weight(1f) gives the list whatever height the Column has left after the title, gap
            // and footer. The remember keyed on selectList keeps one handler across
            // recompositions.
            ListRadioMultipleCheck(
                items = allItems,
                displayKey = "title",
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                onSelect = remember(selectList) { SelectGroupItem(selectList) }
            )
            // OK stays enabled even when nothing is selected, and Cancel calls onDismiss directly.
            DialogFooter(
                enabledOk = true,
                negativeTxt = stringResource(android.R.string.cancel),
                positiveTxt = stringResource(android.R.string.ok),
                negativeFn = onDismiss,
                positiveFn = remember(chooseOK, selectList) { ConfirmGroupSelection(chooseOK, selectList) }
            )
        }
    }
}
