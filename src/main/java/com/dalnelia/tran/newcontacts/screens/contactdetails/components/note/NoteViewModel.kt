/*
 * Handles clipboard copying for a note that arrives as plain text. A click stores the text
 * unchanged in the exposed state, and OnDidCopyToClipboard resets it to an empty string.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.note

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class NoteViewModel @Inject constructor() : ViewModel() {

    private val _uiState = MutableStateFlow(NoteUiState())
    val uiState: StateFlow<NoteUiState> = _uiState

    fun onEvent(event: NoteEvent) {
        when (event) {
            is NoteEvent.OnClick -> {
                _uiState.update { it.copy(copyToClipBoard = event.it) }
            }
            is NoteEvent.OnLongClick -> {
            }
            is NoteEvent.OnDidCopyToClipboard -> {
                // StateFlow skips a value equal to the current one, so without this reset a second
                // click on the same note would emit nothing.
                _uiState.update { it.copy(copyToClipBoard = "") }
            }
        }
    }

    sealed class NoteEvent {
        data class OnClick(val it: String) : NoteEvent()
        data class OnLongClick(val it: String) : NoteEvent()
        object OnDidCopyToClipboard : NoteEvent()
    }
}
