/*
 * Renders a contact's website entries as a tappable list and routes taps, long presses and
 * clipboard copies through a Hilt-provided WebsiteViewModel. WebsiteView collects the model's UI
 * state, builds the two callbacks that forward each tapped entry map as an event, and draws one
 * WebsiteDetailView per entry inside a ContactDataContainer. WebsiteDetailView shows the entry's
 * "data3" value as a small caption above its "data1" value.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.website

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
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.website.WebsiteViewModel.WebsiteEvent
import com.dalnelia.tran.newcontacts.theme.myOutline

@Composable
fun WebsiteView(
    websites: List<Map<String, String>>,
) {
    // hiltViewModel scopes the model to the current navigation destination, so recompositions
    // reuse the same instance and state.
    val model = hiltViewModel<WebsiteViewModel>()
    val state = model.uiState.collectAsState()
    val onClick: (Map<String, String>) -> Unit = {
        model.onEvent(WebsiteEvent.OnClick(it))
    }
    val onLongClick: (Map<String, String>) -> Unit = { model.onEvent(WebsiteEvent.OnLongClick(it)) }

    val copyToClipBoard: String = state.value.copyToClipBoard
    // This runs before the empty-list return, so a pending copy is still handed to CopyToClipBoard
    // when no websites remain; OnDidCopyToClipboard is sent on each composition where the string
    // is non-empty.
    if (copyToClipBoard.isNotEmpty()) {
        CopyToClipBoard(copyToClipBoard)
        model.onEvent(WebsiteEvent.OnDidCopyToClipboard)
    }

    // An empty list draws nothing, not even the container.
    if (websites.isEmpty()) {
        return
    }

    ContactDataContainer {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {

            websites.forEach {
                // The flag is true only for the entry whose indexOf result equals lastIndex; with
                // three entries, only index 2 gets no divider.
                WebsiteDetailView(
                    item = it,
                    onClick = onClick,
                    onLongClick = onLongClick,
                    isLastIndex = websites.indexOf(it) == websites.lastIndex
                )

            }
        }
    }
}

@Composable
fun WebsiteDetailView(
    item: Map<String, String>,
    onClick: (Map<String, String>) -> Unit,
    onLongClick: (Map<String, String>) -> Unit,
    isLastIndex: Boolean = false,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(item) {
                detectTapGestures(
                    onLongPress = {
                        onLongClick(item)
                    },
                    onTap = {
                        onClick(item)
                    }
                )
            }
    ) {

        NonEmptyBoxText(
            item["data3"].toString(),
            modifier = Modifier.padding(start = 8.dp, top = 8.dp),
            textStyle = MaterialTheme.typography.caption.copy(color = myOutline),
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
                style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary)

            )
        }

        // Omitting the divider after the final row keeps the container from ending in a line.
        if (!isLastIndex) {
            Divider(color = myOutline, thickness = 0.5.dp, startIndent = 8.dp)
        }
    }
}
