/*
 * Turns taps on a relation entry into pending clipboard text. A click stores the entry's "data1"
 * value in the UI state, and a copy acknowledgement clears it back to empty; long clicks change
 * nothing.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.relation

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class RelationViewModel @Inject constructor() : ViewModel() {
    sealed class RelationEvent {
        data class OnLongClick(val it: Map<String, String>) : RelationEvent()
        data class OnClick(val it: Map<String, String>) : RelationEvent()
        object OnDidCopyToClipboard : RelationEvent()
    }

    private val _uiState = MutableStateFlow(RelationUiState())

    val uiState: StateFlow<RelationUiState> get() = _uiState

    private fun getData(it: Map<String, String>): String {
        // A missing "data1" key yields the literal text "null", because toString is called on the
        // nullable lookup.
        return it["data1"].toString()
    }

    fun onEvent(event: RelationEvent) {
        when (event) {
            is RelationEvent.OnLongClick -> {
                // Long clicks are ignored.
            }

            is RelationEvent.OnClick -> {
                _uiState.update {
                    it.copy(copyToClipBoard = getData(event.it))
                }
            }

            RelationEvent.OnDidCopyToClipboard -> {
                // StateFlow skips values equal to the current one, so without this reset a second
                // click on the same entry would emit nothing new.
                _uiState.update {
                    it.copy(copyToClipBoard = "")
                }
            }
        }
    }
}
