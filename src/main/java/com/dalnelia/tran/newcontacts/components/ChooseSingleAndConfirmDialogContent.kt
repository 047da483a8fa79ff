/*
 * Renders a dialog body where the user picks one item of type A from types and then confirms it.
 * The current pick lives in the caller's select state. The list writes each choice into that
 * state, and OK reads it back, hands it to chooseOK and then calls onDismiss. Cancel only calls
 * onDismiss, and the state keeps whatever was last chosen.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.unit.dp

@Composable
internal fun <A> ChooseSingleAndConfirmDialogContent(
    title: String,
    types: List<A>,
    select: MutableState<A>,
    parseTxt: (item: A) -> String,
    onDismiss: () -> Unit,
    chooseOK: (select: A) -> Unit,
){
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.subtitle1.copy(
                    color = MaterialTheme.colors.primary
                )
            )
        }
        // An empty Box with only a height leaves a fixed 8dp gap between the title row and the
        // list.
        Box(modifier = Modifier.height(8.dp))
        // Reading select.value here makes this composable recompose after each write from
        // onSelect, so the list receives the new default. remember(select) keeps one setter lambda
        // for as long as the same state object is passed in.
        ListRadioSingleCheck2(
            types = types,
            default = select.value,
            onSelect = remember(select) { { item: A -> select.value = item } },
            parseTxt = parseTxt
        )
        // OK is always enabled, because select always holds some A, starting with whatever value
        // the caller put in it. Both button labels come from the platform's stock cancel and ok
        // strings.
        DialogFooter(
            enabledOk = true,
            negativeTxt = stringResource(id = android.R.string.cancel),
            positiveTxt = stringResource(id = android.R.string.ok),
            negativeFn = remember(onDismiss) { { onDismiss() } },
            positiveFn = remember(chooseOK, select, onDismiss) {
                {
                    // Reads select.value at click time, so chooseOK gets the latest pick, or the
                    // default if nothing was chosen. It runs before onDismiss, so the caller has the value
                    // before the dialog closes.
                    chooseOK(select.value)
                    onDismiss()
                }
            }
        )
    }
}
