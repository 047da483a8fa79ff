/*
 * Turns the actions a user takes on a contact's phone numbers into Android intents or into a
 * repository write. onEvent receives each PhoneEvent and handles it in one of three ways. Call,
 * edit-before-call and SMS start activities through the application context, so each intent sets
 * FLAG_ACTIVITY_NEW_TASK. SetDefault runs a repository write on IO inside viewModelScope.
 * CallAction either places a call or puts the phone list into uiState for a chooser, and
 * dismissDialog empties that list again.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.phone

import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepository
import com.dalnelia.tran.newcontacts.util.Util.Companion.getData
import com.dalnelia.tran.newcontacts.util.Util.Companion.getId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class PhoneViewModel @Inject constructor(
    private val applicationRepo: ApplicationRepo,
    private val contactDetailRepo: ContactDetailRepository,
) : ViewModel() {

    private val _uiState: MutableStateFlow<PhoneUIState> = MutableStateFlow(PhoneUIState())

    /**
     * Exposes the same flow as a read-only StateFlow, so only this class can update the state.
     */
    val uiState: StateFlow<PhoneUIState> get() = _uiState

    /**
     * The single-number events carry the selected row as a column map, while CallAction carries
     * every row plus an optional primary row.
     */
    sealed class PhoneEvent {
        data class SetDefault(val select: Map<String, String>) : PhoneEvent()
        data class Call(val select: Map<String, String>) : PhoneEvent()
        data class SMS(val select: Map<String, String>) : PhoneEvent()
        data class EditBeforeCall(val select: Map<String, String>) : PhoneEvent()
        data class CallAction(
            val phones: List<Map<String, String>>,
            val primary: Map<String, String>?
        ) : PhoneEvent()
    }

    fun onEvent(
        phoneEvent: PhoneEvent
    ) {
        when (phoneEvent) {
            is PhoneEvent.CallAction -> {
                // The primary number is dialled; without one, the chooser opens with the phones.
                phoneEvent.primary?.getNumber()?.makeCall()
                    ?: _uiState.update { it.copy(showDialogToChoose = phoneEvent.phones) }
            }
            is PhoneEvent.SetDefault -> {

                // If getId yields null, no coroutine starts and the default stays as it was.
                phoneEvent.select.getId()?.toLong()?.let {
                    viewModelScope.launch {
                        // run the repository call on the IO dispatcher
                        val ap = withContext(Dispatchers.IO){
                            contactDetailRepo.setDefaultDataId(it)
                        }

                        // uiState is never changed here, whether the call succeeds or fails; a
                        // failure is only reported to Crashlytics.
                        when (ap) {
                            is MyError -> {
                                FirebaseCrashlytics.getInstance().recordException(ap.error)
                            }
                            is MySuccess -> {
                            }
                        }
                    }
                }
            }
            is PhoneEvent.Call -> {
                // A row without data does nothing; the same holds for the EDIT and SMS branches
                // below.
                phoneEvent.select.getData()?.makeCall()
            }
            is PhoneEvent.EditBeforeCall -> {
                phoneEvent.select.getData()?.editNumberBeforeCall()
            }
            is PhoneEvent.SMS -> {
                phoneEvent.select.getData()?.sendSMS()
            }
        }
    }

    private fun String.sendSMS() {
        val number = this
        // Unlike the two call paths, the number goes into the sms: URI without trimming.
        val intent = Intent("android.intent.action.SENDTO")
        intent.addCategory("android.intent.category.DEFAULT")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        intent.type = "vnd.android-dir/mms-sms"
        intent.data = Uri.parse("sms:$number")
        applicationRepo.application.startActivity(intent)
    }

    private fun String.editNumberBeforeCall() {

        val number = "tel:${this.trim()}"
        // ACTION_DIAL opens the dialer with the number filled in but does not call, so the user
        // can edit it first.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(number)
        applicationRepo.application.startActivity(intent)

    }

    /**
     * Emptying the chooser list is the only state change on dismissal; other fields keep their
     * values.
     */
    fun dismissDialog(){
        _uiState.update {
            it.copy(showDialogToChoose = listOf())
        }
    }

    private fun String.makeCall() {
        // trim strips outer whitespace only, so " 555 1234 " becomes "tel:555 1234".
        val number = "tel:${this.trim()}"
        // This action places the call at once, and Android requires the CALL_PHONE permission for
        // it.
        val intent = Intent("android.intent.action.CALL")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(number)
        applicationRepo.application.startActivity(intent)
    }

    /**
     * Looks up the Phone.DATA key, and only CallAction uses it. A null result sends CallAction to
     * the chooser.
     */
    private fun Map<String, String>.getNumber(): String? {
        return this[Phone.DATA]
    }
}
