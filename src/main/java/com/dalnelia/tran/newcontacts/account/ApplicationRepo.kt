/*
 * Manages this app's contact accounts through Android's AccountManager and ContentResolver. It
 * adds a new account from login data or updates an existing one, removes accounts, lists the
 * contact accounts that can sync, and reads or changes how often contacts sync. The account list
 * is fetched from AccountManager again on every access rather than kept in the object. Sync
 * periods are handled in hours by the public methods but passed to ContentResolver in seconds.
 * Most methods return success or failure as a ResultAp value.
 */
package com.dalnelia.tran.newcontacts.account

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorDescription
import android.app.Application
import android.content.ContentResolver
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils

import com.dalnelia.tran.newcontacts.App
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.lift
import com.dalnelia.tran.newcontacts.base_fp.Tuples4
import com.dalnelia.tran.newcontacts.base_fp.UnexpectedException
import com.dalnelia.tran.newcontacts.base_fp.UserAlreadyExistException
import com.dalnelia.tran.newcontacts.base_fp.safeString
import com.dalnelia.tran.newcontacts.models.UserAuthenData
import com.dalnelia.tran.newcontacts.util.Util

import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Suppress("BlockingMethodInNonBlockingContext")

class ApplicationRepo(
    val application: Application
) {
    // Callers use both the property and the getter form; the JvmNames keep the JVM names apart.
    @JvmName("getApplicationFn") fun getApplication(): Application = application

    /**
     * Read from resources on each access; the same type is used to create accounts and to filter
     * them, so the two stay in step.
     */
    private val accountType
        get() = application.getString(R.string.account_type)

    private val googleAccountType
        get() = "com.google"

    /**
     * Each read is a new AccountManager query, so code that walks the array copies it to a local
     * first.
     */
    val iContactAccounts: Array<Account>
        get() = AccountManager.get(application).getAccountsByType(accountType)
    @JvmName("getIContactAccountsFn") fun getIContactAccounts(): Array<Account> = iContactAccounts

    private val accountManager
        get() = AccountManager.get(application.applicationContext)

    /**
     * Suspends until the AccountManager callback fires. With no home activity it resumes at once
     * with KEY_BOOLEAN_RESULT set to false and leaves the account untouched.
     */
    suspend fun removeAccount(account: Account): Bundle = suspendCoroutine { cont ->
        val activity = (application as App).homeActivity
        activity ?: return@suspendCoroutine cont.resume(Bundle().apply {
            putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)
        })
        // From API 22 the overload that takes an activity is used, and its future already holds a
        // Bundle. The older overload yields a Boolean, which is wrapped in a Bundle so both
        // branches resume with the same shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            accountManager.removeAccount(
                account, activity,
                AccountManagerCallback { result ->
                    Util.verboseLog((result.result.toString()))
                    Util.verboseLog(" ${result.isDone}   ${result.isCancelled}")
                    val remove = result.result
                    cont.resume(remove)
                },
                null
            )

        } else {
            @Suppress("DEPRECATION")
            accountManager.removeAccount(account, AccountManagerCallback { result: AccountManagerFuture<Boolean> ->
                val bundle = Bundle()
                val remove = result.result
                bundle.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, remove)
                cont.resume(bundle)
            }, null)
        }
    }

    /**
     * Compares names in lower case with Locale.ROOT, as addNewiContactAccount does; first throws
     * NoSuchElementException when no account matches.
     */
    private fun getIContactsAccountByName(name: String) = iContactAccounts
        .first { it.name.toLowerCase(Locale.ROOT) == name.toLowerCase(Locale.ROOT) }

    /**
     * Returns true only if the package is found and has a non-empty versionName; a missing package
     * throws, and that is caught as false.
     */
    fun isAppInstalled(packageName: String): Boolean = try {
        val packageManager = application.applicationContext.packageManager
        !packageManager.getPackageInfo(packageName, 0).versionName.isNullOrEmpty()
    } catch (e: java.lang.Exception) {
        false
    }

    /**
     * Asks for a manual contacts sync for each app account; with no accounts nothing is requested.
     */
    fun manualSync() {
        for (acc in iContactAccounts) {
            val settingsBundle = Bundle()
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
            ContentResolver.requestSync(acc, ContactsContract.AUTHORITY, settingsBundle)
        }
    }

    /**
     * The user name is matched without regard to case. If the account exists with the same token,
     * the result is UserAlreadyExistException. If the token differs, the user data is overwritten
     * and the password is not changed. Otherwise a new account is created and its sync is
     * scheduled. Success carries the userId.
     */
    fun addNewiContactAccount(userAuthenData: UserAuthenData, options: List<Pair<String, Boolean>>?): ResultAp<String, java.lang.Exception> {

        val iContactsAcc = iContactAccounts.firstOrNull {
            it.name.toLowerCase(Locale.ROOT) == userAuthenData.userName.toLowerCase(Locale.ROOT)
        }

        if (iContactsAcc != null){
            val token = accountManager.getUserData(iContactsAcc, "token")
            //account contains user
            if (token == userAuthenData.token){
                return MyError(UserAlreadyExistException(userAuthenData.userName))
            } else {
                //update info;
                accountManager.setUserData(iContactsAcc, "userId", userAuthenData.userId)
                accountManager.setUserData(iContactsAcc, "token", userAuthenData.token)
                accountManager.setUserData(iContactsAcc, "displayName", userAuthenData.displayName.safeString(userAuthenData.userName))
                accountManager.setUserData(iContactsAcc, "addressbookHref", userAuthenData.addressbookHref)
                accountManager.setUserData(iContactsAcc, "principalUrlHref", userAuthenData.principalUrlHref)
                accountManager.setUserData(iContactsAcc, "url", userAuthenData.url)
                return MySuccess(userAuthenData.userId)
            }
        } else{
            val userData = Bundle().apply {
                putString("userId", userAuthenData.userId)
                putString("token", userAuthenData.token)
                putString("displayName", userAuthenData.displayName.safeString(userAuthenData.userName))
                putString("addressbookHref", userAuthenData.addressbookHref)
                putString("principalUrlHref", userAuthenData.principalUrlHref)
                putString("url", userAuthenData.url)
            }
            val account = Account(userAuthenData.userName, accountType)
            val synContactsSettingsBundle = Bundle()
            // A null options list leaves the sync extras empty.
            options?.forEach {
                synContactsSettingsBundle.putBoolean(it.first, it.second)
            }

            // Seconds, since ContentResolver periods are in seconds: 1 * 60 * 60 = 3600, one hour.
            val period = 1.toLong() * 60 * 60

            // Sync is scheduled for the account once it has been added to AccountManager, and the
            // options become the sync extras.
            return try {

                // addAccountExplicitly returns false instead of throwing, for example when the
                // account already exists. That case returns early, so no sync is scheduled.
                if (!accountManager.addAccountExplicitly(account, userAuthenData.password, userData)) {
                    return MyError(UnexpectedException(IllegalStateException("Account was not added")))
                }
                ContentResolver.addPeriodicSync(account, ContactsContract.AUTHORITY, synContactsSettingsBundle, period)
                ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true)
                MySuccess(userAuthenData.userId)
            } catch (e: SecurityException){
                MyError(e)
            } catch (e: Exception){
                MyError(UnexpectedException(e))
            }
        }
    }

    /**
     * Walks the sync adapters for the contacts authority and keeps only the app and Google account
     * types. Each kept type is matched to its authenticator description, and each account of that
     * type becomes a tuple of the account, label id, icon id and package name. A type with no
     * matching authenticator is skipped silently.
     */
    @Suppress("JAVA_CLASS_ON_COMPANION", "JAVA_CLASS_ON_COMPANION")
    fun queryAccount(): ResultAp<List<Tuples4<Account, Int, Int, String>>, Exception> {
        try {
            val syncAdapterTypes = ContentResolver.getSyncAdapterTypes()
            val authenticatorDescription = accountManager.authenticatorTypes

            val accList = arrayListOf<Tuples4<Account, Int, Int, String>>()

            for (type in syncAdapterTypes) {
                if (ContactsContract.AUTHORITY == type.authority) {
                    val accountType = type.accountType

                    if (TextUtils.equals(accountType, application.getString(R.string.account_type)) ||
                        TextUtils.equals(accountType, application.getString(R.string.google_type))) {

                        when (val result = findAuthenticator(authenticatorDescription, accountType)){
                            is MySuccess -> {
                                val accountsByType = accountManager.getAccountsByType(accountType)
                                accountsByType.forEach { account: Account ->
                                    accList.add(
                                        Tuples4(
                                            account,
                                            result.value.labelId,
                                            result.value.iconId,
                                            result.value.packageName
                                        )
                                    )
                                }
                            }
                            is MyError -> {
                            }
                        }
                    }
                }
            }
            // The local phone account is added last on every successful call, even when no other
            // account was found.
            accList.add(Util.getLocalPhoneAccount(application))

            return MySuccess(accList)
        } catch (e: RuntimeException){
            return MyError(e)
        }
    }

    /**
     * Gives one entry per listed account, so a type repeats when it has several accounts. A null
     * from lift() makes the whole result null.
     */
    fun getAccountTypes(): Array<String>? = queryAccount().lift()?.map { it.t1.type }?.toTypedArray()
    val accountTypes: Array<String>? @JvmName("accountTypesProp") get() = getAccountTypes()

    /**
     * Finds details for the account type from the given descriptions
     *
     * @param authenticatorDescriptions account type descriptions
     * @return details for the account type, or an error if not found
     */
    private fun findAuthenticator(authenticatorDescriptions: Array<AuthenticatorDescription>, accountType: String): ResultAp<AuthenticatorDescription, Exception> {
        // The first description whose type matches is returned.
        authenticatorDescriptions.forEach {
            if (accountType == it.type) return MySuccess(it)
        }
        return MyError(IllegalStateException("Couldn't find authenticator for specific account type"))
    }

    /**
     * Takes the first periodic sync of each account and keeps the largest period, then converts
     * seconds to hours with integer division. For example, periods of 3600 and 7200 give 7200 /
     * 3600 = 2, and 5400 alone gives 1. With one account the range 1..0 is empty, so the fold
     * returns that account's period. With no accounts, or an account with no periodic sync,
     * first() throws and the result is MyError.
     */
    fun getPeriodicSyncTimeInHour(): ResultAp<Long, Exception> {
        return try {
            val iContactAccounts = iContactAccounts
            val periodicSyncs = (1..iContactAccounts.lastIndex).fold(
                ContentResolver.getPeriodicSyncs(iContactAccounts.first(), ContactsContract.AUTHORITY).first().period
            ) { acc, i ->
                val period = ContentResolver.getPeriodicSyncs(iContactAccounts[i], ContactsContract.AUTHORITY).first().period
                if (acc < period) period else acc
            }.toInt() / 3600
            MySuccess(periodicSyncs.toLong())
        } catch (e: Exception){
            MyError(e)
        }
    }


    /**
     * Converts hours to seconds, so 3 becomes 10800. Failures are only logged. The returned value
     * is read back through getPeriodicSyncTimeInHour, so it shows what is actually scheduled.
     */
    fun addPeriodicSyncTimeInHour(hours: Int): ResultAp<Long, Exception> {
        try {
            val period = 1.toLong() * 60 * 60 * hours

            iContactAccounts.forEach {
                // Periodic syncs are keyed by their extras, so the account's old schedules are
                // removed first; otherwise this would add a second one and the first stays.
                ContentResolver.getPeriodicSyncs(it, ContactsContract.AUTHORITY).toList().forEach { old ->
                    ContentResolver.removePeriodicSync(old.account, old.authority, old.extras)
                }
                // Uses empty extras, so option extras set when the account was added are not
                // carried into the new schedule.
                ContentResolver.addPeriodicSync(it, ContactsContract.AUTHORITY, Bundle.EMPTY, period)
            }

        } catch (e: Exception) {
            Util.verboseLog(e)
        }

        return getPeriodicSyncTimeInHour()
    }
}
