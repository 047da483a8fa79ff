/*
 * Handles the email actions from the contact details screen, either by updating the UI state,
 * launching a send intent or writing to the repository. A click with a primary address opens the
 * send intent straight away. Without a primary, the email rows go into uiState so a chooser can
 * show, and dismissDialog hides it again. A chosen row is either sent to or, through SetDefault,
 * stored as the default by its data id on the IO dispatcher, with failures recorded in
 * Crashlytics. Each email row is a string map keyed by ContactsContract column names.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.email

import android.content.Intent
import android.provider.ContactsContract

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepository
import com.dalnelia.tran.newcontacts.util.Util

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class EmailViewModel @Inject constructor(
    private val applicationRepo: ApplicationRepo,
    private val contactDetailRepository: ContactDetailRepository,
) : ViewModel() {
    sealed class EmailEvent {
        data class EmailClick(
            val emails: List<Map<String, String>>,
            val primary: Map<String, String>?,
        ) : EmailEvent()

        data class SetDefault(val select: Map<String, String>) : EmailEvent()
        data class Send(val select: Map<String, String>) : EmailEvent()
    }

    private val _uiState = MutableStateFlow(EmailUIState())
    val uiState: StateFlow<EmailUIState>
        get() = _uiState

    /**
     * Event.DATA is the shared generic data column, so the same key also reads an email row's
     * address.
     */
    private fun getData(map: Map<String, String>) = map[ContactsContract.CommonDataKinds.Event.DATA].toString()
    /**
     * An empty chooser list is the state that hides the address picker.
     */
    fun dismissDialog() {
        _uiState.update {
            it.copy(
                showDialogToChoose = emptyList(),
            )
        }
    }

    fun onEvent(event: EmailEvent) {
        when (event) {
            is EmailEvent.EmailClick -> {
                // A null primary means the contact has no default address, so the user has to
                // choose one.
                when (event.primary) {
                    null -> {
                        val list = event.emails
                            .map {
                                val type =
                                    it[ContactsContract.CommonDataKinds.Event.LABEL].toString()
                                val email =
                                    it[ContactsContract.CommonDataKinds.Event.DATA].toString()
                                Pair(type, email)
                            }
                        // No primary: let the user pick one
                        if (list.isNotEmpty()) {
                            // If the contact has no emails, the state is left unchanged and no
                            // chooser appears.
                            _uiState.update {
                                it.copy(
                                    showDialogToChoose = event.emails,
                                )
                            }
                        }
                    }

                    else -> {
                        composeEmail(getData(event.primary))
                    }
                }

            }

            is EmailEvent.Send -> composeEmail(getData(event.select))
            is EmailEvent.SetDefault -> {
                // If Util.getId yields null for the selected row, nothing is written.
                Util.getId(event.select)?.toLong()?.let { id ->
                    viewModelScope.launch {
                        // The repository write runs off the main thread, and viewModelScope
                        // cancels it if the view model is cleared.
                        val ap = withContext(Dispatchers.IO) {
                            contactDetailRepository.setDefaultDataId(id)
                        }
                        // A success needs no state change, and an error is only recorded, so the
                        // user gets no feedback.
                        when (ap) {
                            is MySuccess -> {

                            }

                            is MyError -> {
                                FirebaseCrashlytics.getInstance().recordException(ap.error)

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The single address is wrapped in an array, because EXTRA_EMAIL takes a string array.
     * NEW_TASK is needed because the intent is started from the application context, not an
     * activity. If resolveActivity finds no handler, nothing is launched.
     */
    private fun composeEmail(addresses: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "*/*"
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(addresses))
        intent.resolveActivity(applicationRepo.application.packageManager)?.let {
            applicationRepo.application.startActivity(intent)
        }
    }
}
