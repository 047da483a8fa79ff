/*
 * Shows a contact's note in a container and sends taps and long presses to a Hilt-provided
 * NoteViewModel as events. The view model's uiState also drives clipboard copying: when its
 * copyToClipBoard value is non-empty, this composable copies it and then sends
 * OnDidCopyToClipboard. NoteDetailView holds no state and only draws the label and text, passing
 * the note back through its two callbacks.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.note

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ContactDataContainer
import com.dalnelia.tran.newcontacts.components.CopyToClipBoard
import com.dalnelia.tran.newcontacts.theme.MyOutline

@Composable
fun NoteView(
    note: String?,
) {
    val viewModel: NoteViewModel = hiltViewModel()
    val state by viewModel.uiState.collectAsState()

    // This check runs on every recomposition while the state holds a non-empty value, and the
    // event that follows is how the copy is reported back to the view model.
    state.copyToClipBoard.takeIf { it.isNotEmpty() }?.let { value ->
        CopyToClipBoard(value)  // copy the pending value to clip board
        viewModel.onEvent(NoteViewModel.NoteEvent.OnDidCopyToClipboard)
    }

    // A null or empty note renders nothing, so no empty container is shown.
    note?.takeIf { it.isNotEmpty() }?.let {
        ContactDataContainer {
            NoteDetailView(note = it,
                onClick = {
                    viewModel.onEvent(NoteViewModel.NoteEvent.OnClick(it))
                },
                onLongClick = { value ->
                    viewModel.onEvent(NoteViewModel.NoteEvent.OnLongClick(value))
                })
        }
    }
}

@Composable
fun NoteDetailView(
    note: String,
    onClick: (String) -> Unit,
    onLongClick: (String) -> Unit,
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .pointerInput(note) {
            detectTapGestures(
                onLongPress = { onLongClick(note) },
                onTap = { onClick(note) }
            )
        }) {
        // A caption label in the outline colour sits above the note body.
        Text(
            text = stringResource(R.string.note),
            modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 0.dp, bottom = 4.dp),
            style = MaterialTheme.typography.caption.copy(color = MyOutline)
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = note,
                modifier = Modifier.padding(start = 8.dp, top = 4.dp, end = 0.dp, bottom = 8.dp),
                style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary)
            )
        }
    }
}
