/*
 * Runs a login attempt and exposes its progress as a StateFlow of LoginState. doLogin sets
 * Loading, then fetches an authentication profile on the IO dispatcher. On success it stores the
 * username and password on that profile and adds it as an account through ApplicationRepo. If that
 * also succeeds it publishes Success and calls manualSync; a failure at either step is turned into
 * text and published as Error.
 */
package com.dalnelia.tran.newcontacts.screens.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.util.Constants
import com.dalnelia.tran.newcontacts.util.Util
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val applicationRepo: ApplicationRepo,
) : ViewModel() {

    private val _state: MutableStateFlow<LoginState> = MutableStateFlow(LoginState.InitState)
    /**
     * Read-only view of the same flow, so only this class can change the state.
     */
    val state: StateFlow<LoginState> get() = _state

    fun doLogin(credential: Pair<String, String>){
        val (username, password) = credential
        // Set synchronously before the coroutine starts, so collectors see Loading right away.
        _state.value = LoginState.Loading
        // A thrown exception is only logged, so the state stays at whatever was last set, usually
        // Loading.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            run {
                Util.verboseLog("Coroutine Exception Handler $exception")
            }
        }
        viewModelScope.launch(exceptionHandler) {
            // The request runs on the IO dispatcher; the code after it resumes in viewModelScope.
            val ap = withContext(Dispatchers.IO) {
                Util.getUserAuthenDataByRequest(username, password)
            }
            if (ap is MySuccess) {
                val authenProfile = ap.value
                authenProfile.userName = username
                authenProfile.password = password
                // This ap shadows the outer one, so the checks below test the account-adding
                // result.
                val ap = applicationRepo.addNewiContactAccount(authenProfile, Constants.ADD_ACCOUNT_OPTS)
                if (ap is MySuccess<*>) {
                    // Success is published before manualSync is called.
                    _state.value = LoginState.Success(authenProfile)
                    applicationRepo.manualSync()
                } else if (ap is MyError<*>) {
                    // The error is cast and then forced non-null; a null error throws here and
                    // reaches the handler above.
                    val ex = ap.error as Exception?
                    _state.value = LoginState.Error(
                        Util.parseErrorToText(ex!!, applicationRepo.application)
                    )
                }
            } else if (ap is MyError) {
                val ex = ap.error as Exception?
                _state.value = LoginState.Error(
                    Util.parseErrorToText(ex!!, applicationRepo.application)
                )
            }
        }
    }
}
