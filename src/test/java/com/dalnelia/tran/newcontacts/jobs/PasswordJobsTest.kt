/*
 * Follows the path after the server's password changes. A sync that fails to log in leaves one
 * notification. Its content intent reaches ControllerActivity, which starts HomeActivity on the
 * update-password dialog. A wrong entry is refused there and the right one saved. The next sync
 * then logs in, posts nothing and stores the server's card. Syncs run directly through
 * SyncAdapter.onPerformSync, so each call returns its own SyncResult.
 */
package com.dalnelia.tran.newcontacts.jobs

import android.Manifest
import android.app.NotificationManager
import android.content.SyncResult
import android.os.Bundle
import android.provider.ContactsContract
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.dalnelia.tran.newcontacts.ControllerActivity
import com.dalnelia.tran.newcontacts.HomeActivity
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.dalnelia.tran.newcontacts.services.CardDavServer
import com.dalnelia.tran.newcontacts.services.SyncAdapter
import com.dalnelia.tran.newcontacts.util.Constants
import com.dalnelia.tran.newcontacts.util.Util
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A new password after the server's has changed: from the sync's notification through the update-password screen to the next sync. */
@Config(shadows = [SyncPending::class])
@RunWith(RobolectricTestRunner::class)
class PasswordJobsTest {
    /**
     * Empty rule; Home and ActivityScenario do the launching.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * The Settings file's driver, shared for waiting on text, clicking and running the main
     * looper.
     */
    private val home = Home(compose)
    private val app get() = home.app

    @Before
    fun setUp() {
        Contacts.setUp()
    }

    @Test
    fun theNotificationLeadsToTheNewPasswordAndTheNextSyncWorks() {
        val user = CardDavServer.newUser()
        val repo = ApplicationRepo(app)
        // Login data from a request with the right password; userName and password are set on it
        // before the account is added.
        val data = (Util.getUserAuthenDataByRequest(user, "secret") as MySuccess).value.apply { userName = user; password = "secret" }
        // The account is added while the old password still holds, so the sync below presents the
        // old one.
        repo.addNewiContactAccount(data, Constants.ADD_ACCOUNT_OPTS)
        // single fails unless the repo now lists exactly one account.
        val account = repo.iContactAccounts.single()
        // A fresh SyncResult for each call, so its counts cover only that sync.
        fun sync() = SyncResult().also {
            SyncAdapter(app, repo).onPerformSync(account, Bundle(), ContactsContract.AUTHORITY,
                app.contentResolver.acquireContentProviderClient(ContactsContract.AUTHORITY)!!, it)
        }
        // Notification permission is granted with the home ones before the sync that notifies.
        shadowOf(app).grantPermissions(*(Constants.HOME_PERMISSIONS + Manifest.permission.POST_NOTIFICATIONS).toTypedArray())
        val notifications = app.getSystemService(NotificationManager::class.java)!!

        // From here the server refuses the stored password, so this sync fails to log in.
        CardDavServer.setPassword(user, "changed")
        sync()
        // single fails unless exactly one notification is active; sending its content intent is
        // what the tap does.
        notifications.activeNotifications.single().notification.contentIntent.send()
        notifications.cancelAll() // as the tap does (auto-cancel)
        // Takes the activity the intent started from the app's shadow and builds it into a running
        // ControllerActivity, which starts the next activity in turn.
        val controller = Robolectric.buildActivity(ControllerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // That next intent launches HomeActivity; use closes it at the block's end.
        ActivityScenario.launch<HomeActivity>(shadowOf(controller).nextStartedActivity).use {
            // The dialog's text is the string with {n} replaced by the user.
            home.waitText(app.getString(R.string.update_app_specific_account).replace("{n}", user))
            // The dialog holds the only editable node, so onNode finds it.
            compose.onNode(hasSetTextAction()).performTextReplacement("wrong")
            home.click("OK")
            // A wrong password keeps the dialog open and shows the credential error.
            home.waitText(app.getString(R.string.wrong_credential))
            compose.onNode(hasSetTextAction()).performTextReplacement("changed")
            home.click("OK")
            // Runs the main looper until the dialog's title is no longer shown.
            home.until { !home.shows(app.getString(R.string.update_app_specific)) }
            home.waitText("Contacts")
        }

        CardDavServer.putCard(user, "a1.vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:a1\r\nFN:Anna Berg\r\nN:Berg;Anna;;;\r\nEND:VCARD\r\n")
        // This second sync must log in with the new password.
        assertEquals(0L, sync().stats.numAuthExceptions)
        // The first notification was cancelled above, so none active means this sync posted none.
        assertEquals(0, notifications.activeNotifications.size)
        // Reads the first raw contact's display name, which must come from the server's only card.
        assertEquals("Anna Berg", app.contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, arrayOf("display_name"), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) })
    }
}
