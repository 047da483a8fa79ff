/*
 * Binds AccountManager to an authenticator for the app's account type whose only working operation
 * is adding an account. addAccount does not create the account itself: it returns a bundle whose
 * KEY_INTENT AccountManager launches, carrying the LOGIN_SCR action. Every other operation returns
 * null.
 */
package com.dalnelia.tran.newcontacts.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.dalnelia.tran.newcontacts.ControllerActivity
import com.dalnelia.tran.newcontacts.util.Constants

/**
 * Makes the app the owner of its account type (res/xml/authenticator.xml), so AccountManager lets it add and
 * remove those accounts. Adding one from the system settings opens the login screen through ControllerActivity.
 */
class AccountAuthenticatorService : Service() {
    /**
     * Each bind creates a new Authenticator; it holds only the context, so no state is shared
     * between bindings.
     */
    override fun onBind(intent: Intent?): IBinder = Authenticator(this).iBinder

    private class Authenticator(private val context: Context) : AbstractAccountAuthenticator(context) {
        override fun addAccount(
            response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?,
            requiredFeatures: Array<out String>?, options: Bundle?
        ) = Bundle().apply {
            // The response, account type, token type, features and options passed in are ignored;
            // every call returns the same intent.
            putParcelable(AccountManager.KEY_INTENT, Intent(context, ControllerActivity::class.java).setAction(Constants.LOGIN_SCR))
        }

        /**
         * A null result gives the caller no bundle, so no properties, credentials or auth tokens
         * are ever served here.
         */
        override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? = null
        override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null
        override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? = null
        override fun getAuthTokenLabel(authTokenType: String?): String? = null
        override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?, options: Bundle?): Bundle? = null
        override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle? = null
    }
}
