/*
 * Holds Home, the UI driver the jobs tests share; SyncPending, the ContentResolver shadow they
 * register; and the Settings tab's tests. Home finds Compose nodes by text, by their place in a
 * row or by their bounds. It walks the view tree for classic views such as ad banners. Its until
 * runs the main looper in a loop for work posted there from other threads. Each test seeds
 * contacts or accounts before launching, drives Settings, then checks the view model, the sync
 * schedules, AccountManager or preferences. Several relaunch to see that a choice persists.
 */
package com.dalnelia.tran.newcontacts.jobs

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalnelia.tran.newcontacts.App
import com.dalnelia.tran.newcontacts.HomeActivity
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.models.UserAuthenData
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.dalnelia.tran.newcontacts.repository.Contacts.named
import com.dalnelia.tran.newcontacts.screens.settings.SettingViewModel
import com.dalnelia.tran.newcontacts.util.Constants
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Drives HomeActivity as a person would: the start permissions granted, texts waited for and clicked. */
class Home(private val compose: ComposeTestRule) {
    /**
     * A getter, so the application context is looked up on each read.
     */
    val app: App get() = ApplicationProvider.getApplicationContext()

    fun launch(): ActivityScenario<HomeActivity> {
        // Granted before each launch, so HomeActivity starts with the home permissions already
        // held.
        shadowOf(app).grantPermissions(*Constants.HOME_PERMISSIONS.toTypedArray())
        // The caller owns the scenario and must close it, as the tests do with use.
        return ActivityScenario.launch(Intent(app, HomeActivity::class.java))
    }

    /** Launches and opens the Settings tab. */
    fun settings() = launch().also {
        // Waits for the first screen before clicking its tab.
        waitText("Contacts")
        click("Settings")
        // The Name format row shows that the tab has opened.
        waitText("Name format")
    }

    /**
     * A substring match, so any node whose text contains the text counts; it checks once and does
     * not wait.
     */
    fun shows(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Up to 10 s; throws on timeout.
     */
    fun waitText(text: String) = compose.waitUntil(10_000) { shows(text) }
    /**
     * Does not wait: onFirst fails at once if no node has exactly this text.
     */
    fun click(text: String) = compose.onAllNodes(hasText(text)).onFirst().performClick()
    /** A filled field is found by its text; an empty one shows its label as a hint just after it. [on] narrows where. */
    fun field(label: String, on: SemanticsMatcher = SemanticsMatcher("anywhere") { true }): SemanticsNodeInteraction {
        // For each non-editable label node, takes its preceding sibling if that accepts SetText.
        // The first such field wins; with none, the filled-field match below is returned.
        val field = compose.onAllNodes(hasText(label) and !hasSetTextAction() and on).fetchSemanticsNodes()
            .firstNotNullOfOrNull { before(it)?.takeIf { SemanticsActions.SetText in it.config } }
            ?: return compose.onAllNodes(hasSetTextAction() and hasText(label) and on).onFirst()
        // Matches the found field by its semantics id.
        return compose.onNode(SemanticsMatcher("field of $label") { it.id == field.id })
    }
    /**
     * A node that is its row's first child gives index -1, and getOrNull then returns null;
     * parent!! throws for the root.
     */
    fun before(node: SemanticsNode) = node.parent!!.children.let { row -> row.getOrNull(row.indexOfFirst { it.id == node.id } - 1) }
    /**
     * Top edge in root coordinates of the first node with the text; a smaller value is higher on
     * screen, which the tests use to check list order.
     */
    fun top(text: String) = compose.onAllNodes(hasText(text)).onFirst().fetchSemanticsNode().boundsInRoot.top

    /** Runs the main looper until [done]; the work runs on the IO threads. */
    fun until(done: () -> Boolean) {
        // A 10 s budget; check throws IllegalStateException with "timed out" once it is spent.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // The short sleep lets other threads post results before the looper is run again.
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The views of this class that the activity shows. */
    fun <T : View> shown(scenario: ActivityScenario<HomeActivity>, type: Class<T>): List<T> {
        val found = ArrayList<T>()
        fun walk(v: View) {
            // isShown needs the view and all its ancestors visible, so views in hidden branches
            // are left out.
            if (type.isInstance(v) && v.isShown) found += type.cast(v)
            // Depth-first over every child of each group.
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        // onActivity runs the walk on the main thread and returns after it, so found is complete
        // when returned.
        scenario.onActivity { walk(it.window.decorView) }
        return found
    }

    /** The ad banners the activity shows. */
    fun ads(scenario: ActivityScenario<HomeActivity>) = shown(scenario, AdView::class.java).size

    /** The clickable marks without text (theme swatches, font-size steps, the chosen swatch's dot), row by row. */
    fun marks(): List<List<SemanticsNode>> =
        compose.onAllNodes(hasClickAction() and !hasText("", substring = true)).fetchSemanticsNodes()
            .groupBy { it.boundsInRoot.top }.toSortedMap().values.map { row -> row.sortedBy { it.boundsInRoot.left } }

    /**
     * Clicks by semantics id, for nodes with no text to match.
     */
    fun click(node: SemanticsNode) = compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()

    /** The swatch that shows the dot of the app's theme colour. */
    fun chosenSwatch(): Int {
        // The first row of exactly seven marks is taken as the swatch row; the font-size row is
        // the one of five.
        val swatches = marks().first { it.size == 7 }
        // A swatch is the chosen one when another mark's centre lies inside its bounds, which is
        // the dot. marks is read again for each swatch, and the result is -1 if none holds a dot.
        return swatches.indexOfFirst { s -> marks().flatten().any { it.id != s.id && s.boundsInRoot.contains(it.boundsInRoot.center) } }
    }

    /** Adds an account of the app as the login does. */
    fun account(name: String): Account {
        // Adds the account from data built here, without any server request, and ignores the
        // result of the add.
        ApplicationRepo(app).addNewiContactAccount(
            UserAuthenData(name, "/ab/", "/1/principal/", "http://127.0.0.1", "t").apply { userName = name; password = "pw" },
            Constants.ADD_ACCOUNT_OPTS)
        // Built from name and the app's type, not read back, so it equals the stored account only
        // if the add kept name as given.
        return Account(name, app.getString(R.string.account_type))
    }
}

/** Robolectric's ContentResolver shadow lacks isSyncPending, which the Contacts tab asks beside isSyncActive. */
@Implements(ContentResolver::class)
class SyncPending : ShadowContentResolver() {
    /**
     * In the companion so tests can read and reset asked without an instance.
     */
    companion object {
        /** How often the app asked: once each time the Contacts tab polls the sync state. */
        @Volatile
        var asked = 0

        /**
         * JvmStatic makes a real static method, which Robolectric needs in order to shadow the
         * static isSyncPending. It always answers false and counts each call.
         */
        @JvmStatic
        @Implementation
        fun isSyncPending(account: Account, authority: String) = false.also { asked++ }
    }
}

/** The Settings tab's jobs, each from the start of the app, on a phone's screen (the Settings column does not scroll). */
@Config(qualifiers = "w411dp-h891dp", shadows = [SyncPending::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * The shared driver; app comes from it.
     */
    private val home = Home(compose)
    private val app get() = home.app

    @Before
    fun setUp() {
        // Runs before each test, ahead of any contacts the test seeds.
        Contacts.setUp()
    }

    private fun theme(scenario: ActivityScenario<HomeActivity>): SettingViewModel.SettingUIState {
        var state: SettingViewModel.SettingUIState? = null
        // The provider gives the activity's own view model, the one the screen uses; the value is
        // a snapshot taken now.
        scenario.onActivity { state = ViewModelProvider(it)[SettingViewModel::class.java].uiState.value }
        // Non-null because onActivity runs the block before it returns.
        return state!!
    }

    /** The colour shown at the left edge halfway down, where no control is. */
    private fun background(scenario: ActivityScenario<HomeActivity>): Int {
        var pixel = 0
        scenario.onActivity { a ->
            val view = a.window.decorView
            // Draws the whole decor view into an ARGB bitmap; real drawing needs the NATIVE
            // graphics mode set on the class.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // One pixel in from the left edge at half the view's height.
            pixel = bitmap.getPixel(1, view.height / 2)
        }
        return pixel
    }

    @Test
    fun themeAppearanceFontSizeAndLanguageChangeTheAppAndTheChoicesSurviveARestart() {
        home.settings().use {
            // On a fresh start the first swatch carries the dot.
            assertEquals(0, home.chosenSwatch())
            // Clicks the second swatch of the seven.
            home.click(home.marks().first { it.size == 7 }[1])
            // Waits for the dot to move to that swatch.
            compose.waitUntil(5_000) { home.chosenSwatch() == 1 }
            // With the system in light mode, the chosen colour's light palette applies.
            assertEquals(Constants.myRed.lightPalette.primary, theme(it).themeColor.primary)
            home.click("Appearance")
            home.click("Dark")
            home.waitText("Dark")
            // Dark switches to the same colour's dark palette.
            assertEquals(Constants.myRed.darkPalette.primary, theme(it).themeColor.primary)
            // The screen shows the dark palette's background, not the light window's.
            assertEquals(Constants.myRed.darkPalette.background.toArgb(), background(it))

            // Width of the Font size label's node before the change, in pixels.
            val small = compose.onAllNodes(hasText("Font size")).onFirst().fetchSemanticsNode().size.width
            // The last of the five font-size steps.
            home.click(home.marks().first { it.size == 5 }[4])
            // A larger font widens the label's node.
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("Font size")).onFirst().fetchSemanticsNode().size.width > small }

            home.click("Language")
            // The language list is open once another language's name shows.
            home.waitText("Tiếng Việt")
            home.click("Français")
            home.waitText("Français")
            // The choice goes to AppCompat's per-app locales as a language tag.
            assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
            home.click("Language")
            home.click("System language")
            compose.waitUntil(5_000) { !home.shows("Français") }
            // System language clears the per-app locale list.
            assertEquals("", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        }
        // A second launch after the first was closed: every choice must be read back.
        home.settings().use {
            home.waitText("Dark")
            assertEquals(Constants.myRed.darkPalette.primary, theme(it).themeColor.primary)
            // The font step chosen above is index 4 of the row of five.
            assertEquals(4, theme(it).increaseFontSize)
            home.waitText("System language")
            home.click("Appearance")
            // System default under a light system gives the light palette again.
            home.click("System default")
            home.waitText("System default")
            assertEquals(Constants.myRed.lightPalette.primary, theme(it).themeColor.primary)
        }
        // "System default" follows the system: dark now.
        RuntimeEnvironment.setQualifiers("+night")
        // A new launch under night mode takes the dark palette with no setting changed.
        home.settings().use {
            assertEquals(Constants.myRed.darkPalette.primary, theme(it).themeColor.primary)
        }
    }

    @Test
    fun nameFormatAndSortOrderChangeTheContactsTab() {
        // The two contacts sort in opposite orders by first name and by last name.
        named("Ann", "Zed")
        named("Bob", "Abe")
        home.launch().use {
            home.waitText("Ann Zed")
            // By default the list sorts by first name and shows first name first.
            assertTrue(home.top("Ann Zed") < home.top("Bob Abe"))
            home.click("Settings")
            home.click("Name format")
            home.click("Last name first")
            // The dialog's confirm button uses the platform's OK string.
            home.click(app.getString(android.R.string.ok))
            home.waitText("Last name first")
            home.click("Sort by")
            home.click("Last name")
            home.click(app.getString(android.R.string.ok))
            home.click("Contacts")
            // Last name first shows the family name, a comma and then the given name.
            home.waitText("Zed, Ann")
            // Waits for the list to reorder by last name.
            compose.waitUntil(5_000) { home.top("Abe, Bob") < home.top("Zed, Ann") }
        }
    }

    @Test
    fun syncIntervalSetsOneScheduleAndLastSyncedShowsTheEndOfTheLastSync() {
        // The account the sync schedule is set on, added before launch.
        val account = home.account("ann@example.com")
        val prefs = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
        named("Ann", "Lee")
        home.launch().use {
            // The Contacts tab, which notes when a sync ends.
            home.waitText("Ann Lee")
            home.click("Settings")
            // The interval shown before any change.
            home.waitText("Every 1 h")
            home.click("Sync interval")
            home.click("Every 4 h")
            // The list must be exactly one period of 4 × 3600 = 14400 s, so no other periodic sync
            // may remain for the account.
            compose.waitUntil(10_000) { ContentResolver.getPeriodicSyncs(account, ContactsContract.AUTHORITY).map { it.period } == listOf(4 * 3600L) }
            // A sync runs and ends; the Contacts tab polls the sync state each second.
            ContentResolver.requestSync(account, ContactsContract.AUTHORITY, Bundle())
            // Reset so the count covers only polls made from here on.
            SyncPending.asked = 0
            home.until {
                // The sync ends once a whole poll has seen it (Robolectric's cancelSync would drop the schedules too).
                if (SyncPending.asked >= 2) ShadowContentResolver.getStatus(account, ContactsContract.AUTHORITY).syncRequests = 0
                // The tab writes this key when it sees the sync end.
                prefs.contains("last_sync_time_long")
            }
        }
        // A new launch must show the saved interval and exactly the saved last-sync text.
        home.settings().use {
            home.waitText("Every 4 h")
            home.waitText(prefs.getString("last_sync_time_long", null)!!)
        }
    }

    @Test
    fun removeAccountAsksWhichAndConfirmsThenRemovesItAndItsContacts() {
        val account = home.account("ann@example.com")
        // One contact inside the account and one outside any account.
        named("Ann", "Lee", RawContacts.ACCOUNT_NAME to account.name, RawContacts.ACCOUNT_TYPE to account.type)
        named("Bo", "Kim")
        home.launch().use {
            home.waitText("Ann Lee")
            home.click("Settings")
            home.click("Remove accounts")
            home.waitText("Select the accounts to remove")
            // Picks the account in the selection list.
            home.click("ann@example.com")
            home.click(app.getString(android.R.string.ok))
            // A second confirmation warns that the account's contacts go with it.
            home.waitText("The contacts of the removed accounts are deleted from this device.")
            home.click(app.getString(android.R.string.ok))
            // Waits for AccountManager to no longer hold any account of the type.
            compose.waitUntil(10_000) { AccountManager.get(app).getAccountsByType(account.type).isEmpty() }
            home.click("Contacts")
            home.waitText("Bo Kim")
            // The unrelated contact stays while the account's contact leaves the list.
            compose.waitUntil(5_000) { !home.shows("Ann Lee") }
        }
    }

    @Test
    fun removeAdsListsTheProductAndAnUnpaidPurchaseLeavesTheAds() {
        home.settings().use {
            home.waitText("Hides the ad banner.")
            // One AdView is shown before the purchase flow.
            assertEquals(1, home.ads(it))
            home.click("Remove ads")
            // Lets the purchase flow settle; with no paid purchase the banner must stay.
            compose.waitForIdle()
            home.waitText("Hides the ad banner.")
            assertEquals(1, home.ads(it))
        }
    }
}
