/*
 * Login input for the HTTP calls: an Authorization header value and server URL.
 */
package com.dalnelia.tran.newcontacts.http

sealed class GeneralInput {
    data class LoginInput(val authorize : String, val url : String) : GeneralInput()
}
