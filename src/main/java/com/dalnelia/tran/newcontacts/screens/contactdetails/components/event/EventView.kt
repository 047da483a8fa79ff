/*
 * Shows a contact's events as a tappable list and hands clipboard copying to a view model.
 * EventView gets its UI state and event handler from a Hilt-provided EventViewModel, and passes
 * tap and long-press callbacks to one EventDetailView per event. Both callbacks send the tapped
 * map back to the view model. When the state holds non-empty copy text, the view copies it and
 * reports the copy back.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.event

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
fun EventView(events: List<Map<String, String>>) {
    val eventViewModel : EventViewModel = hiltViewModel()
    // collectAsState subscribes to the state flow, so each new state recomposes this view with the
    // fresh value.
    val uiState = eventViewModel.uiState.collectAsState().value
    val onClick = { item: Map<String, String> ->
        eventViewModel.onEvent(EventViewModel.ContactEvent.OnClick(item))
    }
    val onLongClick = { item: Map<String, String> ->
        eventViewModel.onEvent(EventViewModel.ContactEvent.OnLongClick(item))
    }

    // This runs during composition, not in a callback. If the state still held the text after the
    // report, every recomposition would copy it again.
    if(uiState.copyToClipBoard.isNotEmpty()) {
        CopyToClipBoard(uiState.copyToClipBoard)
        eventViewModel.onEvent(EventViewModel.ContactEvent.OnDidCopyToClipboard)
    }
    // With no events, nothing is drawn, not even the container.
    if (events.isNotEmpty()) {
        ContactDataContainer {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                events.forEach {
                    // The divider flag compares the index of the first equal map with lastIndex.
                    // For example, with three distinct events, only the one at index 2 matches
                    // lastIndex 2.
                    EventDetailView(it, onClick, onLongClick, events.indexOf(it) == events.lastIndex)
                }
            }
        }
    }
}

@Composable
fun EventDetailView(item: Map<String, String>,
                   onClick: (Map<String, String>) -> Unit,
                   onLongClick: (Map<String, String>) -> Unit,
                   isLastIndex: Boolean = false
) {
    // Keyed on the item, so the tap detector restarts only when the item changes; a long
    // press calls only onLongClick, not onClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(item) { detectTapGestures(
                onLongPress = {
                    onLongClick(item)
                },
                onTap = {
                    onClick(item)
                }
            )}
    ) {
        // A missing "data3" key becomes the text "null", because Kotlin's toString on a null value
        // returns that string.
        NonEmptyBoxText(
            text = item["data3"].toString(),
            modifier = Modifier.padding(start = 8.dp, top = 8.dp),
            textStyle = MaterialTheme.typography.caption.copy(
                color = MyOutline
            ),
            textAlign = TextAlign.Start
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            // "data1" is drawn in the primary colour under the caption from "data3".
            Text(
                text = item["data1"].toString(),
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.primary
                )
            )
        }
        // Dividers separate entries, so the last entry has none beneath it.
        if(!isLastIndex) {
            Divider(
                color = MyOutline,
                thickness = 0.5.dp,
                startIndent = 8.dp
            )
        }
    }
}
