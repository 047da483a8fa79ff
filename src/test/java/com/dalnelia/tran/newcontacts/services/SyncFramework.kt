package com.dalnelia.tran.newcontacts.services

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorDescription
import android.content.ContentResolver
import android.content.Context
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncAdapterType
import android.content.SyncResult
import android.os.Process
import android.provider.ContactsContract
import com.dalnelia.tran.newcontacts.R
import java.util.concurrent.CompletableFuture
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowContentResolver

/**
 * Android's accounts and sync, which Robolectric lacks: it lists the app's authenticator and sync adapter as the
 * manifest declares them, and runs the syncs that the app asks for (Robolectric's requestSync only counts them).
 */
object SyncFramework {
    fun register(app: Context) {
        val type = app.getString(R.string.account_type)
        ShadowContentResolver.setSyncAdapterTypes(arrayOf(SyncAdapterType(ContactsContract.AUTHORITY, type, true, true)))
        shadowOf(AccountManager.get(app)).addAuthenticator(AuthenticatorDescription(type, app.packageName, R.string.app_name,
            R.drawable.ic_launcher_foreground, R.drawable.ic_launcher_foreground, 0))
    }

    /** The app's accounts with a sync asked for and not yet run. */
    fun requested(app: Context): List<Account> = AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type))
        .filter { ContentResolver.isSyncActive(it, ContactsContract.AUTHORITY) }

    /**
     * Runs the sync asked for [account] through the app's SyncService, and ends it once done and at least 1.5 s old,
     * as a sync over the network lasts longer than the Contacts tab's poll of the sync state (each second). [until]
     * waits for its condition, running the main thread meanwhile.
     */
    fun run(account: Account, until: (() -> Boolean) -> Unit): SyncResult {
        val start = System.currentTimeMillis()
        val status = ShadowContentResolver.getStatus(account, ContactsContract.AUTHORITY)
        val done = CompletableFuture<SyncResult>()
        val adapter = ISyncAdapter.Stub.asInterface(Robolectric.setupService(SyncService::class.java).onBind(Intent()))
        ShadowBinder.setCallingUid(Process.SYSTEM_UID) // the adapter takes calls from the system only
        adapter.startSync(object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) { done.complete(result) }
        }, ContactsContract.AUTHORITY, account, status.syncExtras)
        ShadowBinder.setCallingUid(Process.myUid())
        until { done.isDone && System.currentTimeMillis() - start > 1_500 }
        status.syncRequests = 0
        return done.get()
    }
}
