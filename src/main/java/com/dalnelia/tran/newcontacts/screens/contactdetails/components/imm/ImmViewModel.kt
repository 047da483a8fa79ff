/*
 * Handles clipboard copying for a row whose data arrives as a string map. A click puts the map's
 * "data1" value into the exposed state, and OnDidCopyToClipboard sets it back to an empty string.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.imm

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ImmViewModel @Inject constructor() : ViewModel() {

    private val _uiState = MutableStateFlow(ImmUIState())
    val uiState: StateFlow<ImmUIState> = _uiState
    /**
     * A missing "data1" key gives the literal text "null".
     */
    private fun getData(map: Map<String, String>): String = map["data1"].toString()

    fun onEvent(event: ImmEvent) {

        when (event) {
            is ImmEvent.OnClick -> {
                _uiState.update { it.copy(copyToClipBoard = getData(event.it)) }
            }

            is ImmEvent.OnLongClick -> {
            }

            is ImmEvent.OnDidCopyToClipboard -> {

                // StateFlow drops a value equal to the current one, so this reset lets a later
                // click on the same row emit again.
                _uiState.update { it.copy(copyToClipBoard = "") }
            }
        }

    }

    sealed class ImmEvent {
        data class OnClick(val it: Map<String, String>) : ImmEvent()
        data class OnLongClick(val it: Map<String, String>) : ImmEvent()
        object OnDidCopyToClipboard : ImmEvent()
    }
}
