/*
 * Runs the app from HomeActivity under Robolectric against CardDavServer: the login dialog's
 * checks and first sync, the sync icon bringing in a new server card, and a contact made on the
 * device reaching the server. setUp runs before each launch and fixes the screen, prepares the
 * contacts store, grants the home permissions and registers SyncFramework, in that order. The
 * helpers wait on Compose semantics nodes instead of sleeping. A test's sync runs only through
 * runRequestedSync, which waits until the app has asked for a sync of the account, runs it and
 * fails on any sync error.
 */
package com.dalnelia.tran.newcontacts.jobs

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Looper
import android.provider.ContactsContract
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalnelia.tran.newcontacts.App
import com.dalnelia.tran.newcontacts.HomeActivity
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.dalnelia.tran.newcontacts.services.CardDavServer
import com.dalnelia.tran.newcontacts.services.SyncFramework
import com.dalnelia.tran.newcontacts.util.Constants
import com.dalnelia.tran.newcontacts.util.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Logging in and syncing with the local CardDAV server, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SyncPending::class])
class LoginJobsTest {
    /**
     * An empty rule owns no activity, so each test launches HomeActivity through ActivityScenario,
     * and the rule only finds, waits on and drives its Compose nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * The type the app files its accounts under; the AccountManager assertions filter by it.
     */
    private val type = app.getString(R.string.account_type)
    /**
     * Evaluated once per test, since JUnit makes a new instance for each test method; the cards
     * put and read below belong to this user.
     */
    private val user = CardDavServer.newUser()
    // The hosted service takes the e-mail address as the login of the numeric account.
    private val login = "$user@example.com"
    /**
     * The account the login is expected to create: named by the login, not the bare user. It is
     * compared with AccountManager's list and passed to the sync calls.
     */
    private val account = Account(login, type)

    @Before
    fun setUp() {
        // Set before any launch, so every screen lays out with the same width, height and density
        // in each run.
        RuntimeEnvironment.setQualifiers("w411dp-h2400dp-xhdpi")
        Contacts.setUp()
        // Granted before launch, so HomeActivity finds the home permissions already held when it
        // starts.
        shadowOf(app).grantPermissions(*Constants.HOME_PERMISSIONS.toTypedArray())
        // Must come before runRequestedSync, which runs the app's requested syncs through
        // SyncFramework.
        SyncFramework.register(app)
    }

    /**
     * Builds a minimal vCard 3.0 with CRLF line ends. N splits the name at its first space, family
     * first: "A B" gives N:B;A;;;. A name with no space puts the whole name in both parts, as
     * substringAfter and substringBefore return the full string when the space is missing.
     */
    private fun card(uid: String, name: String) =
        "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:$uid\r\nFN:$name\r\nN:${name.substringAfter(' ')};${name.substringBefore(' ')};;;\r\nEND:VCARD\r\n"

    /**
     * Returns only once "Contacts" is shown, so later clicks don't race the first composition; the
     * caller closes the scenario with use.
     */
    private fun home() = ActivityScenario.launch<HomeActivity>(Intent(app, HomeActivity::class.java)).also { waitFor(hasText("Contacts")) }
    /**
     * Waits up to 15 s for at least one matching node and throws on timeout; it does not check
     * that the node is unique.
     */
    private fun waitFor(m: SemanticsMatcher) = compose.waitUntil(15_000) { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Matching text or content description lets icon buttons be clicked by their description.
     * After the wait it clicks the first match.
     */
    private fun click(text: String) = (hasText(text) or hasContentDescription(text)).let { waitFor(it); compose.onAllNodes(it).onFirst().performClick() }
    /**
     * An editable node whose text contains label; onNode fails if more than one node matches.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    /** Waits for [done], running the main thread meanwhile, as the app's results reach its screens there. */
    private fun until(done: () -> Boolean) = compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); done() }
    /** An empty field of the editor: the text field just before its label. */
    private fun editorField(label: String) = compose.onAllNodes(hasText(label) and !hasSetTextAction()).onFirst().fetchSemanticsNode()
        .let { l -> l.parent!!.children.let { row -> row[row.indexOfFirst { it.id == l.id } - 1].id } }
        .let { id -> compose.onNode(SemanticsMatcher("field of $label") { it.id == id }) }
    /** The sync icon, shown once the tab knows of the app's account. */
    private fun syncButton() = hasContentDescription("").let { icon ->
        compose.waitUntil(15_000) { compose.onAllNodes(icon, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        // Uses the unmerged tree, as the wait above does, so the same node is clicked.
        compose.onNode(icon, useUnmergedTree = true).performClick()
    }

    /** The account as the login adds it, without a first sync. */
    private fun addAccount() = assertTrue(ApplicationRepo(app).addNewiContactAccount(
        (Util.getUserAuthenDataByRequest(login, "secret") as MySuccess).value.apply { userName = login; password = "secret" },
        Constants.ADD_ACCOUNT_OPTS) is MySuccess)

    /** Runs the sync that the app asked for, as the sync framework would. */
    private fun runRequestedSync(): SyncResult {
        // Blocks until the app's own request has made a contacts sync of the account active;
        // without this the run below could start before the app had asked.
        until { ContentResolver.isSyncActive(account, ContactsContract.AUTHORITY) }
        // Passes until so any wait inside the run keeps the main looper going, and fails with the
        // result's text if the sync recorded an error.
        return SyncFramework.run(account, ::until).also { assertFalse(it.toString(), it.hasError()) }
    }

    @Test
    fun addAccountRefusesEmptyFieldsAndAWrongPasswordThenLogsInAndSyncsTheServersCards() {
        // Put before launch, so the first sync has a card to fetch.
        CardDavServer.putCard(user, "a1.vcf", card("a1", "Anna Berg"))
        home().use {
            // The add-account entry is reached from the Groups tab.
            click("Groups")
            click(app.getString(R.string.add_icloud_account))
            // Submitting with both fields empty must show both validation messages.
            click(app.getString(R.string.submit))
            waitFor(hasText(app.getString(R.string.invalid_email)))
            waitFor(hasText(app.getString(R.string.invalid_password)))
            field(app.getString(R.string.apple_id)).performTextInput(login)
            field(app.getString(R.string.password)).performTextInput("wrong")
            click(app.getString(R.string.submit))
            waitFor(hasText(app.getString(R.string.wrong_credential)))
            // A refused login must leave no account of the app's type behind.
            assertEquals(0, AccountManager.get(app).getAccountsByType(type).size)
            // Replacement, not input, because the field still holds the wrong password.
            field(app.getString(R.string.password)).performTextReplacement("secret")
            click(app.getString(R.string.submit))
            // Home again, with the account added and its first sync asked for.
            waitFor(hasText(app.getString(R.string.add_icloud_account)))
            // Runs the first sync that the successful login asked for; the card reaches the device
            // only through it.
            runRequestedSync()
            click("Contacts")
            waitFor(hasText("Anna Berg"))
        }
        // Checked after the scenario is closed: exactly one account of the type, named by the
        // login.
        assertEquals(listOf(account), AccountManager.get(app).getAccountsByType(type).toList())
    }

    @Test
    fun theSyncButtonBringsInANewServerCardAndStopsWhenTheSyncEnds() {
        // The account exists before launch, so the Contacts tab can show its sync icon.
        addAccount()
        // Put on the server after the account is added, so only a sync can bring it in.
        CardDavServer.putCard(user, "b2.vcf", card("b2", "Bo Ek"))
        // The app's preferences under its package name, where the tab records LAST_SYNC_TIME.
        val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        home().use {
            click("Contacts")
            // The tap makes the sync request that runRequestedSync waits for and then runs.
            syncButton()
            runRequestedSync()
            waitFor(hasText("Bo Ek"))
            // The tab polls the sync state that turns its icon; seeing it go from syncing to done, the icon stops and
            // the tab notes the time of the sync.
            until { prefs.contains(Constants.LAST_SYNC_TIME) }
        }
    }

    @Test
    fun aContactCreatedInTheAppReachesTheServer() {
        addAccount()
        home().use { scenario ->
            click("Contacts")
            // Opens the editor. Its fields are empty, so editorField finds each one beside its
            // label.
            click("Create Contact")
            waitFor(hasText("First name"))
            editorField("First name").performTextInput("Carl")
            editorField("Last name").performTextInput("Dahl")
            click("Save")
            // The name shown as plain text, outside any field, means the saved contact's detail
            // screen is open.
            waitFor(hasText("Carl Dahl") and !hasSetTextAction())
            // Goes back from the detail screen to the list, where the create and sync icons are.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor(hasContentDescription("Create Contact"))
            syncButton()
            // This sync uploads the contact created above.
            runRequestedSync()
        }
        // single fails unless the server holds exactly one card for the user, which can only be
        // the uploaded contact.
        val card = CardDavServer.cards(user).values.single()
        // The card's text is used as the failure message.
        assertTrue(card, card.contains("FN:Carl Dahl"))
    }
}
