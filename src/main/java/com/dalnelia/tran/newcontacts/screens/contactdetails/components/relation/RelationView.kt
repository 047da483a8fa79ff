/*
 * Shows a contact's relations as tappable rows inside a container, each with its data3 value as a
 * small caption above its data1 value. Taps and long presses are sent as events to
 * RelationViewModel. When its uiState holds non-empty copyToClipBoard text, that text is copied
 * and the model gets an acknowledgement. A divider separates each row from the next.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.relation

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
import com.dalnelia.tran.newcontacts.theme.myOutline

@Composable
fun RelationView(
    relations: List<Map<String, String>>
) {
    val model = hiltViewModel<RelationViewModel>()
    val state by model.uiState.collectAsState()
    val onClick: (Map<String, String>) -> Unit = {
        model.onEvent(RelationViewModel.RelationEvent.OnClick(it))
    }
    val onLongClick: (Map<String, String>) -> Unit = {
        model.onEvent(RelationViewModel.RelationEvent.OnLongClick(it))
    }
    // The acknowledgement is sent during composition. As long as copyToClipBoard stays non-empty,
    // each recomposition copies the text again.
    if (state.copyToClipBoard.isNotEmpty()) {
        CopyToClipBoard(state.copyToClipBoard)
        model.onEvent(RelationViewModel.RelationEvent.OnDidCopyToClipboard)
    }
    // An empty list draws nothing, not even the container.
    if (relations.isNotEmpty()) {
        ContactDataContainer {
            Column(modifier = Modifier.fillMaxWidth()) {
                relations.forEach {
                    // The last row is found with indexOf, which returns the first equal map. For
                    // [a, b, a], lastIndex is 2 but both a rows get index 0, so neither of them
                    // hides its divider.
                    RelationDetailView(
                        it, onClick, onLongClick, relations.indexOf(it) == relations.lastIndex
                    )
                }
            }
        }
    }

}

@Composable
fun RelationDetailView(
    item: Map<String, String>,
    onClick: (Map<String, String>) -> Unit,
    onLongClick: (Map<String, String>) -> Unit,
    isLastIndex: Boolean = false
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .pointerInput(item) {
            detectTapGestures(
                onLongPress = { onLongClick(item) }, onTap = { onClick(item) })
        }) {
        // A missing key gives null, and toString then shows the text "null".
        NonEmptyBoxText(
            text = item["data3"].toString(),
            modifier = Modifier.padding(start = 8.dp, top = 8.dp),
            textStyle = MaterialTheme.typography.caption.copy(
                color = myOutline
            ),
            TextAlign.Start
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item["data1"].toString(),
                modifier = Modifier
                    .padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.primary
                )
            )
        }
        // Only the last row has no trailing divider.
        if (!isLastIndex) {
            Divider(color = myOutline, thickness = 0.5.dp, startIndent = 8.dp)
        }
    }
}
