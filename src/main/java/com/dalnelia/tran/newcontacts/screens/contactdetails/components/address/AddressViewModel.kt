/*
 * Handles the address section's events by updating UI state or starting activities. A click with
 * no primary address puts (type, data) pairs into uiState for a picker. A click with a primary
 * address, or a Direction event, goes to direction. SetDefault sends the row's id to the
 * repository off the main thread and logs or reports the result. The picker list stays in the
 * state until dismissDialog empties it.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.address

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepository
import com.dalnelia.tran.newcontacts.util.Util.Companion.getData
import com.dalnelia.tran.newcontacts.util.Util.Companion.getFormattedAddress
import com.dalnelia.tran.newcontacts.util.Util.Companion.getId
import com.dalnelia.tran.newcontacts.util.Util.Companion.getType
import com.dalnelia.tran.newcontacts.util.Util.Companion.verboseLog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class AddressViewModel @Inject constructor(
    private val applicationRepo: ApplicationRepo,
    private val contactDetailRepository: ContactDetailRepository
) : ViewModel() {

    /**
     * An empty showDialogToChoose means no picker; AddressClick fills it and dismissDialog resets
     * it, and uiState gives collectors a read-only view of it.
     */
    private val _uiState: MutableStateFlow<AddressUIState> = MutableStateFlow(AddressUIState())
    val uiState: StateFlow<AddressUIState> get() = _uiState

    fun dismissDialog() {
        _uiState.update { it.copy(showDialogToChoose = emptyList()) }
    }

    fun onEvent(event: AddressEvent) {
        when (event) {
            is AddressEvent.AddressClick -> {
                if (event.primary == null) {
                    val list =
                        event.fullData.map { it.getType().toString() to it.getData().toString() }
                    // Without a primary the picker opens; with no address the click does nothing.
                    if (list.isNotEmpty()) {
                        _uiState.update { it.copy(showDialogToChoose = list) }
                    }
                } else {
                    direction(event.primary.getFormattedAddress())
                }
            }

            is AddressEvent.Direction -> {
                direction(event.data.getFormattedAddress())
            }

            is AddressEvent.SetDefault -> {
                // Rows for which getId yields null are skipped with no feedback or error.
                event.data.getId()?.let { dataId ->
                    viewModelScope.launch {
                        // The repository call runs on the IO dispatcher, and the result is then
                        // handled back in viewModelScope's context; success is only logged and
                        // failure only recorded, so uiState does not change.
                        when (val x = withContext(Dispatchers.IO) {
                            contactDetailRepository.setDefaultDataId(dataId.toLong())
                        }) {
                            is MySuccess -> verboseLog(x.value)
                            is MyError -> FirebaseCrashlytics.getInstance().recordException(x.error)
                        }
                    }
                }
            }
        }
    }

    private fun direction(address: String) {
        if (applicationRepo.isAppInstalled("com.google.android.apps.maps")) {
            // With coordinates 0,0 and a q parameter, the map searches for the address text;
            // Uri.encode percent-escapes it, so "1 Main St" becomes "1%20Main%20St".
            val intentUri: Uri? = Uri.parse("geo:0,0?q=${Uri.encode(address)}")
            val mapIntent = Intent(Intent.ACTION_VIEW, intentUri)
            // The activity is started from the application context rather than an activity, so it
            // needs a new task.
            mapIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Setting the package sends the geo intent only to the Maps app.
            mapIntent.setPackage("com.google.android.apps.maps")
            applicationRepo.application.startActivity(mapIntent)
        } else {
            // Maps is not installed, so the store listing opens through the market scheme; if no
            // app handles that, the web listing opens instead.
            try {
                applicationRepo.application.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "com.google.android.apps.maps")
                    )
                    .also { it.flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                )
            } catch (_: ActivityNotFoundException) {
                applicationRepo.application.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + "com.google.android.apps.maps"
                        )
                    )
                    .also { it.flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                )
            }
        }
    }

    sealed class AddressEvent {
        data class AddressClick(val fullData: List<Map<String, String>>, val primary: Map<String, String>?) :
            AddressEvent()

        data class SetDefault(val data: Map<String, String>) : AddressEvent()
        data class Direction(val data: Map<String, String>) : AddressEvent()
    }

}
