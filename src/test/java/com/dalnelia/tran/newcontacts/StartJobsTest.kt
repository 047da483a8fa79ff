package com.dalnelia.tran.newcontacts

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.dalnelia.tran.newcontacts.repository.Contacts.named
import com.dalnelia.tran.newcontacts.util.Constants
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's start: the home screen and its tabs, the permissions gate, and the screens ControllerActivity and TestActivity open. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * createEmptyComposeRule launches no activity of its own: each test starts HomeActivity
     * through ActivityScenario, and the rule only finds and drives that activity's compose
     * content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * A getter, so each use reads the application of the test that is running now.
     */
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun setUp() {
        // Runs before each test, ahead of any named call, so the rows a test inserts go into the
        // provider state that Contacts.setUp prepares.
        Contacts.setUp()
    }

    /** Grants the permissions asked for at start, as a person would, all but [denied]. */
    private fun grant(vararg denied: String) =
        shadowOf(app).grantPermissions(*(Constants.HOME_PERMISSIONS - denied.toSet()).toTypedArray())

    /**
     * Waits up to ten seconds for any node whose text contains [text], so a name still matches
     * inside a longer label.
     */
    private fun waitText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Clicks only the first match, so a text shown in several nodes still gives one click target.
     */
    private fun click(text: String) = compose.onAllNodes(hasText(text)).onFirst().performClick()

    /** Runs the main looper until [done]; ControllerActivity's contact lookup runs on the IO threads. */
    private fun until(done: () -> Boolean) {
        // The ten-second deadline turns a route that never settles into a failed check rather than
        // a hung test.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // The sleep gives the IO threads time to post their result. Idling the paused main
            // looper then runs what they posted.
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Sends [intent] to ControllerActivity; returns the deep link it starts, or null when it shows a dialog instead. */
    private fun route(intent: Intent): Intent? {
        // setup() takes the activity through create, start and resume. setClass retargets the
        // given intent to ControllerActivity and leaves its action and data as they are.
        val controller = Robolectric.buildActivity(ControllerActivity::class.java, intent.setClass(app, ControllerActivity::class.java)).setup().get()
        // Peeking leaves the started intent in the queue for the read below. The wait ends either
        // on that intent or on a dialog that is showing.
        until { shadowOf(controller).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog()?.isShowing == true }
        // nextStartedActivity takes the intent off the queue, so the next route call sees only its
        // own intent; this is null when the dialog ended the wait.
        return shadowOf(controller).nextStartedActivity
    }

    @Test
    fun startsOnTheContactsTabAndOpensTheOtherTwoAndStartsAgain() {
        // Inserted before the grant and the launch, so the first list load already holds this
        // contact.
        named("Ann", "Lee")
        grant()
        ActivityScenario.launch<HomeActivity>(Intent(app, HomeActivity::class.java)).use {
            waitText("Ann Lee")
            click("Groups")
            waitText(app.getString(R.string.add_icloud_account))
            click("Contacts")
            click("Settings")
            waitText("Name format")
            waitText("Sort by")
        }
        // Started again in the same process, the tabs still load and follow the provider.
        named("Bo", "Kim")
        ActivityScenario.launch<HomeActivity>(Intent(app, HomeActivity::class.java)).use {
            waitText("Bo Kim")
            click("Groups")
            waitText(app.getString(R.string.add_icloud_account))
        }
    }

    @Test
    fun aDeniedPermissionShowsThePermissionsDialog() {
        // Every start permission except READ_CONTACTS is granted, and that one gap is enough for
        // the gate to show its denied dialog with the open-settings button.
        grant(Manifest.permission.READ_CONTACTS)
        ActivityScenario.launch<HomeActivity>(Intent(app, HomeActivity::class.java)).use {
            waitText(app.getString(R.string.permission_denied))
            waitText(app.getString(R.string.permission_open_settings))
        }
    }

    @Test
    fun controllerActivityOpensTheScreenEachIntentNames() {
        grant()
        val ann = named("Ann", "Lee")
        // getLookupUri gets ann both as the contact id and, as text, as the lookup key; the
        // expected link ends in that same id.
        val quick = route(Intent("android.provider.action.QUICK_CONTACT", ContactsContract.Contacts.getLookupUri(ann, "$ann")))!!
        assertEquals("cc://contact_details_scr/$ann", quick.dataString)
        // The deep link, as HomeActivity gets it, lands on the details of Ann.
        ActivityScenario.launch<HomeActivity>(quick).use {
            waitText("Ann Lee")
            waitText(app.getString(R.string.call))
        }

        // An edit intent with no data URI maps to edit_contact with the phone extra as its query;
        // the expected string keeps the "&" that opens the query.
        assertEquals("cc://edit_contact?&phone=555", route(Intent(Intent.ACTION_EDIT).putExtra("phone", "555"))?.dataString)
        val contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, ann)
        // With only one raw contact behind the contact, editing through the Contacts URI yields
        // raw_contact_id equal to that same id.
        assertEquals("cc://edit_contact?raw_contact_id=$ann&", route(Intent(Intent.ACTION_EDIT, contact))?.dataString)
        val raw = named("Bo", "Lee")
        assertEquals("cc://edit_contact?raw_contact_id=$raw&",
            route(Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(RawContacts.CONTENT_URI, raw)))?.dataString)
        // A bare action that names a screen maps straight to that screen's link.
        assertEquals("cc://login_scr", route(Intent("login_scr"))?.dataString)
        assertEquals("cc://update_pw_scr?account_name=a@b.example",
            route(Intent(Constants.UPDATE_PASSWORD_ACTION).putExtra("account_name", "a@b.example"))?.dataString)
        // Without account_name, the update-password action falls back to the home link on tab 1,
        // the same link an unknown action gets.
        assertEquals("cc://home_scr?tab=1", route(Intent(Constants.UPDATE_PASSWORD_ACTION))?.dataString)
        assertEquals("cc://home_scr?tab=1", route(Intent("some.unknown.ACTION"))?.dataString)

        // Two raw contacts of one contact: a chooser by account, whose pick opens the editor of that raw contact.
        val work = named("Ann", "Lee", RawContacts.ACCOUNT_NAME to "work@example.com", RawContacts.ACCOUNT_TYPE to "x")
        val home = named("Ann", "Lee", RawContacts.ACCOUNT_NAME to "home@example.com", RawContacts.ACCOUNT_TYPE to "x")
        // Moving home under work's contact id gives one contact two raw contacts, which is the
        // case that makes the controller show a chooser.
        app.contentResolver.update(ContentUris.withAppendedId(RawContacts.CONTENT_URI, home), Contacts.values(RawContacts.CONTACT_ID to work), null, null)
        // With two raw contacts, nothing is started and route returns null; the chooser dialog is
        // what ended its wait.
        assertEquals(null, route(Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, work))))
        val chooser = ShadowDialog.getLatestDialog() as AlertDialog
        val items = chooser.listView
        // Rows are labelled by account name, in the order work then home.
        assertEquals(listOf("work@example.com", "home@example.com"), (0 until items.count).map { items.getItemAtPosition(it).toString() })
        // Position 1 picks home. The edit link this starts is read from the application's queue of
        // started activities.
        items.performItemClick(null, 1, 1)
        assertEquals("cc://edit_contact?raw_contact_id=$home&", shadowOf(app).nextStartedActivity?.dataString)
    }

    @Test
    fun testActivityButtonReachesTheUpdatePasswordScreen() {
        grant()
        // The button starts an intent that route then feeds to ControllerActivity, which gives the
        // deep link to the update-password screen.
        val test = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        test.findViewById<Button>(R.id.test_btn)!!.performClick()
        val deepLink = route(shadowOf(test).nextStartedActivity)!!
        ActivityScenario.launch<HomeActivity>(deepLink).use {
            waitText(app.getString(R.string.update_app_specific))
            // This test never sets this address, so it reaches the screen through the intent that
            // TestActivity starts.
            waitText("someone@mail.example")
        }
    }
}
