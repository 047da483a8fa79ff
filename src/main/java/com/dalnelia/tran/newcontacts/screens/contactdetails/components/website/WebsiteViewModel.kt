/*
 * Handles taps on a contact's website row: a click opens the address in a viewing app, a long
 * click puts it into UI state for copying, and a copy notice clears it again. Each event arrives
 * through onEvent, which reads the address from the row's "data1" entry. State lives in one
 * StateFlow of WebsiteUIState.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.website

import android.content.Intent
import android.net.Uri

import androidx.lifecycle.ViewModel

import com.dalnelia.tran.newcontacts.account.ApplicationRepo

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class WebsiteViewModel @Inject constructor(
    private val applicationRepo: ApplicationRepo
) : ViewModel() {
    private val _uiState = MutableStateFlow(WebsiteUIState())
    val uiState: StateFlow<WebsiteUIState> get() = _uiState

    /**
     * Reads the row's "data1" entry as text; both opening and copying use this value.
     */
    private fun getData(map: Map<String, String>) = map["data1"].toString()

    fun onEvent(event: WebsiteEvent) {
        when (event) {
            is WebsiteEvent.OnClick -> {
                openUrl(getData(event.it))
            }

            is WebsiteEvent.OnDidCopyToClipboard -> {
                // Resetting to empty once the copy is done makes an empty value mean nothing to
                // copy again.
                _uiState.update { it.copy("") }
            }

            is WebsiteEvent.OnLongClick -> {
                val data = getData(event.it)
                _uiState.update {
                    // Sets copyToClipBoard to the address, marking it as pending copy.
                    it.copy(data)
                }
            }
        }
    }

    private fun openUrl(url: String) {
        Intent(Intent.ACTION_VIEW)
            .apply {
                // A website stored without a scheme ("example.com") opens as http.
                data = Uri.parse(url).let { if (it.scheme == null) Uri.parse("http://$url") else it }
                // The activity is started from the application context rather than an Activity,
                // which requires a new task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also {
                applicationRepo.application.startActivity(it)
            }
    }

    sealed class WebsiteEvent {
        data class OnClick(val it: Map<String, String>) : WebsiteEvent()
        data class OnLongClick(val it: Map<String, String>) : WebsiteEvent()
        object OnDidCopyToClipboard : WebsiteEvent()
    }
}
