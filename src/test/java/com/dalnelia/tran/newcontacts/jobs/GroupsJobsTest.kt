/*
 * Exercises HomeActivity's Groups tab and a single group's screen under Robolectric on a device
 * with two contacts accounts. setUp registers sync adapters and authenticators for both account
 * types, adds the accounts, gives each one a contact, and creates a group per account through
 * GroupRepositoryImp, making the app-account contact a member of its group. The work and ann
 * fields hold the ids later checks use. Every test runs inside groupsTab, which waits for the home
 * list and both groups before acting. Controls are found by substring text, by nearness among
 * toggles, or by empty content descriptions.
 */
package com.dalnelia.tran.newcontacts.jobs

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorDescription
import android.content.Intent
import android.content.SyncAdapterType
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.Groups
import android.provider.ContactsContract.RawContacts
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalnelia.tran.newcontacts.App
import com.dalnelia.tran.newcontacts.HomeActivity
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.getGroupById
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.dalnelia.tran.newcontacts.repository.Contacts.named
import com.dalnelia.tran.newcontacts.repository.Contacts.value
import com.dalnelia.tran.newcontacts.repository.groups.GroupRepositoryImp
import com.dalnelia.tran.newcontacts.util.Constants
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

/** The Groups tab and a group's screen, on a device with the app's account and a Google account, each with a contact. */
@RunWith(RobolectricTestRunner::class)
class GroupsJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private val mine = Account("me@icloud.example", "com.dalnelia.tran.apps.contact_type")
    private val google = Account("bo@gmail.example", "com.google")
    /**
     * Group id of the app account's group, set in setUp and read back by the rename test.
     */
    private var work = 0L
    private var ann = 0L

    @Before
    fun setUp() {
        Contacts.setUp()
        shadowOf(app).grantPermissions(*Constants.HOME_PERMISSIONS.toTypedArray())
        // Declaring a contacts sync adapter for each account type lets the app treat both accounts
        // as contact sources.
        ShadowContentResolver.setSyncAdapterTypes(arrayOf(mine, google).map {
            SyncAdapterType(ContactsContract.AUTHORITY, it.type, true, true)
        }.toTypedArray())
        val accounts = shadowOf(AccountManager.get(app))
        // The app's own authenticator carries its label and icon; the other account type gets
        // zeros.
        accounts.addAuthenticator(AuthenticatorDescription(mine.type, app.packageName, R.string.app_name, R.drawable.ic_launcher_foreground, 0, 0))
        accounts.addAuthenticator(AuthenticatorDescription(google.type, "com.google.android.gms", 0, 0, 0, 0))
        accounts.addAccount(mine)
        accounts.addAccount(google)
        // named takes extra raw contact columns, here placing each contact in one account.
        ann = named("Ann", "Lee", RawContacts.ACCOUNT_NAME to mine.name, RawContacts.ACCOUNT_TYPE to mine.type)
        named("Bo", "Kim", RawContacts.ACCOUNT_NAME to google.name, RawContacts.ACCOUNT_TYPE to google.type)
        val groups = GroupRepositoryImp(ContactProviderRepo(app))
        // adNewGroup returns the created group's row; its _ID is kept for the membership row and
        // later lookups.
        work = runBlocking { groups.adNewGroup(mine, "Work") }.value()[Groups._ID]!!.toLong()
        // Only the app-account contact joins this group, so the other contact is never a member.
        Contacts.row(ann, GroupMembership.CONTENT_ITEM_TYPE, GroupMembership.GROUP_ROW_ID to work)
        runBlocking { groups.adNewGroup(google, "Gym") }
    }

    /**
     * Waits up to ten seconds until the substring is present, or absent when shown is false.
     */
    private fun waitText(text: String, shown: Boolean = true) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() == shown
    }

    /**
     * Substring match, first node wins: text that also appears inside longer text may hit that
     * node first.
     */
    private fun click(text: String) = compose.onAllNodes(hasText(text, substring = true)).onFirst().performClick()

    /** Opens the Groups tab with both accounts and their groups listed. */
    private fun groupsTab(test: () -> Unit) = ActivityScenario.launch<HomeActivity>(Intent(app, HomeActivity::class.java)).use {
        // Waiting for a contact name first ensures the home list has loaded before the tab switch.
        waitText("Ann Lee")
        click("Groups")
        waitText("Work")
        waitText("Gym")
        test()
    }

    /** The tick in the header of [account]: the toggleable nearest its name. */
    private fun tick(account: Account): SemanticsNodeInteraction {
        // Picks the toggle whose vertical centre is closest to the account name's, e.g. a name at
        // y 200 with toggles at 195 and 600 gives the first.
        val y = compose.onNodeWithText(account.name).fetchSemanticsNode().boundsInRoot.center.y
        val ticks = compose.onAllNodes(isToggleable())
        return ticks[ticks.fetchSemanticsNodes().withIndex().minBy { abs(it.value.boundsInRoot.center.y - y) }.index]
    }

    /** Opens the group Work: its screen lists its member Ann, and Bo (no member) is gone with the home screen. */
    private fun openWork() {
        // Opening the group replaces the home screen, so the non-member's name disappears while
        // the member's remains.
        click("Work")
        waitText("Bo Kim", shown = false)
        waitText("Ann Lee")
    }

    /** The group screen's header icons, back (0), delete (1) and rename (2), described by empty texts. */
    private fun headerIcon(i: Int) = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf("")))[i]

    /**
     * Reads the toggle state directly; only On counts as ticked.
     */
    private fun ticked(account: Account) = tick(account).fetchSemanticsNode().config[SemanticsProperties.ToggleableState] == ToggleableState.On

    @Test
    fun listsEachAccountWithItsGroupsAndItsTickHidesAndShowsItsContacts() = groupsTab {
        compose.onNodeWithText(mine.name).assertIsDisplayed()
        compose.onNodeWithText(google.name).assertIsDisplayed()
        assertEquals(true, ticked(mine))
        // Unticking the app account hides its contacts: on the Contacts tab its contact is gone
        // and the other account's contact remains, and ticking again restores it.
        tick(mine).performClick()
        compose.waitUntil(10_000) { !ticked(mine) }
        assertEquals(true, ticked(google))
        click("Contacts")
        waitText("Ann Lee", shown = false)
        waitText("Bo Kim")
        click("Groups")
        tick(mine).performClick()
        click("Contacts")
        waitText("Ann Lee")
    }

    @Test
    fun addsAGroupToTheAppsOwnAccountOnly() = groupsTab {
        // Only the app's account offers to create a group.
        assertEquals(1, compose.onAllNodes(hasText(app.getString(R.string.create_new_group))).fetchSemanticsNodes().size)
        click(app.getString(R.string.create_new_group))
        waitText(app.getString(R.string.group_name))
        compose.onNode(hasSetTextAction()).performTextInput("Family")
        click("OK")
        waitText(app.getString(R.string.group_name), shown = false)
        waitText("Family")
    }

    @Test
    fun addAccountOpensTheLoginScreen() = groupsTab {
        click(app.getString(R.string.add_icloud_account))
        waitText(app.getString(R.string.login_to_icloud))
    }

    @Test
    fun aGroupOpensItsMembersAndAMemberItsDetails() {
        // Members as a grid, as the contacts are shown (the other tests see the list).
        UserSettingRepository(app).put(Constants.PREF_IS_LIST, false)
        groupsTab {
            openWork()
            click("Ann Lee")
            waitText(app.getString(R.string.call))
        }
    }

    @Test
    fun renamingAGroupShowsTheNewNameOnceStored() = groupsTab {
        openWork()
        // Index 2 of the header icons with an empty description is rename.
        headerIcon(2).performClick()
        waitText(app.getString(R.string.group_name))
        compose.onNode(hasSetTextAction()).performTextReplacement("Family")
        click("OK")
        // The dialog closes; the header takes the new name once the rename is stored.
        waitText(app.getString(R.string.group_name), shown = false)
        waitText("Family")
        // Checks the stored title in the provider, not only the header text.
        assertEquals("Family", ContactProviderRepo(app).getGroupById(work).value()[Groups.TITLE])
    }

    @Test
    fun deletingAGroupAsksThenGoesBack() = groupsTab {
        openWork()
        // Index 1 of the header icons is delete; confirming returns to the Groups tab.
        headerIcon(1).performClick()
        waitText(app.getString(R.string.delete_group))
        click("OK")
        // Back on the Groups tab: the group is gone.
        waitText("Gym")
        waitText("Work", shown = false)
    }
}
