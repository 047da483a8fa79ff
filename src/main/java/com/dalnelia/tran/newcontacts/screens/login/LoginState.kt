/*
 * A closed set of login phases: the idle start, in progress, success carrying the auth data, or
 * failure with a message.
 */
package com.dalnelia.tran.newcontacts.screens.login

import com.dalnelia.tran.newcontacts.models.UserAuthenData

sealed class LoginState{
    object Loading : LoginState()
    object InitState : LoginState()
    data class Success(val userAuthenData: UserAuthenData):LoginState()
    data class Error(val errorMsg : String) : LoginState()
}
