/*
 * Shows a list of contact entries, each a map of strings, as tappable rows and sends taps and long
 * presses to a Hilt-provided ImmViewModel as events. ImmView reads the model's uiState; when its
 * copyToClipBoard string is non-empty, the string goes to CopyToClipBoard and OnDidCopyToClipboard
 * is then sent to the model. ImmDetailView draws one entry and is given the callbacks and whether
 * it is the last row.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.imm

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.components.ContactDataContainer
import com.dalnelia.tran.newcontacts.components.CopyToClipBoard
import com.dalnelia.tran.newcontacts.components.NonEmptyBoxText
import com.dalnelia.tran.newcontacts.theme.MyOutline

@Composable
fun ImmView(imms: List<Map<String, String>>) {
    // Hilt returns the view model for the current ViewModelStoreOwner, so each call under the same
    // owner shares one instance and its state.
    val model = hiltViewModel<ImmViewModel>()
    // collectAsState recomposes this function whenever uiState emits a new value.
    val state by model.uiState.collectAsState()
    // Each callback wraps the tapped entry's map in the matching event, so rows never touch the
    // model directly.
    val onClick: (Map<String, String>) -> Unit = {
        model.onEvent(ImmViewModel.ImmEvent.OnClick(it))
    }
    val onLongClick: (Map<String, String>) -> Unit = {
        model.onEvent(ImmViewModel.ImmEvent.OnLongClick(it))
    }
    val copyToClipBoard = state.copyToClipBoard
    // This runs on every recomposition while the string is non-empty, so it repeats unless the
    // model empties copyToClipBoard after OnDidCopyToClipboard.
    if (copyToClipBoard.isNotEmpty()) {
        CopyToClipBoard(copyToClipBoard)
        model.onEvent(ImmViewModel.ImmEvent.OnDidCopyToClipboard)
    }
    // An empty list draws nothing, not even an empty container.
    if (imms.isNotEmpty()) {
        ContactDataContainer {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The row at the last position gets isLastIndex = true, so no divider follows it.
                imms.forEachIndexed { index, item ->
                    ImmDetailView(
                        item, onClick, onLongClick,
                        index == imms.lastIndex
                    )
                }
            }
        }
    }
}

@Composable
fun ImmDetailView(
    item: Map<String, String>,
    onClick: (Map<String, String>) -> Unit,
    onLongClick: (Map<String, String>) -> Unit,
    isLastIndex: Boolean = false
) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .pointerInput(item) {
                // A long press calls only onLongPress and not onTap as well.
                detectTapGestures(
                    onLongPress = { onLongClick(item) },
                    onTap = { onClick(item) }
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NonEmptyBoxText(
            text = item["data3"].toString(),
            modifier = Modifier.padding(start = 8.dp, top = 8.dp),
            textStyle = MaterialTheme.typography.caption.copy(color = MyOutline),
            textAlign = TextAlign.Start
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item["data1"].toString(),
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary),
            )
        }
        // The 8.dp indent lines the divider up with the rows' 8.dp start padding.
        if (!isLastIndex) Divider(
            color = MyOutline, thickness = 0.5.dp,
            startIndent = 8.dp
        )
    }
}
