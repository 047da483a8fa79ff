/*
 * Keeps clipboard text for a contact's event entry as observable state. A click stores the entry
 * map's Event.START_DATE value in uiState, and OnDidCopyToClipboard puts back the default empty
 * text, so observers see the date between those two events.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.event

import android.provider.ContactsContract
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class EventViewModel @Inject constructor() : ViewModel() {
    private val _uiState: MutableStateFlow<EventUiState> = MutableStateFlow(EventUiState())
    /**
     * Read-only StateFlow view of the same mutable flow, so only this class can change the state.
     */
    val uiState: StateFlow<EventUiState> get() = _uiState

    /**
     * A missing START_DATE key gives null, which toString turns into the text "null".
     */
    private fun getData(map: Map<String, String>) = map[ContactsContract.CommonDataKinds.Event.START_DATE].toString()

    fun onEvent(event: ContactEvent) {
        when(event) {
            is ContactEvent.OnClick -> {
                _uiState.update { it.copy(copyToClipBoard = getData(event.it)) }

            }
            is ContactEvent.OnLongClick -> {

            }
            is ContactEvent.OnDidCopyToClipboard -> {
                _uiState.update { it.copy(copyToClipBoard = "") }
            }
        }
    }
    sealed class ContactEvent {
        data class OnClick(val it: Map<String, String>): ContactEvent()
        data class OnLongClick(val it: Map<String, String>): ContactEvent()
        object OnDidCopyToClipboard: ContactEvent()
    }
}
