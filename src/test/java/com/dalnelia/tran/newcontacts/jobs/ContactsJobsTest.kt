package com.dalnelia.tran.newcontacts.jobs

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.provider.ContactsContract.Groups
import android.provider.ContactsContract.RawContacts
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalnelia.tran.newcontacts.HomeActivity
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.dalnelia.tran.newcontacts.repository.Contacts.named
import com.dalnelia.tran.newcontacts.util.Constants
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowContentResolver

/** The user's jobs on the Contacts tab, in search and in a contact's details, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ContactsJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Starts HomeActivity as the launcher would, permissions granted, and waits for the first screen. */
    private fun start(): ActivityScenario<HomeActivity> {
        // No contacts sync adapters are installed: the accounts shown are the phone's own.
        ShadowContentResolver.setSyncAdapterTypes(emptyArray())
        shadowOf(app).grantPermissions(*Constants.HOME_PERMISSIONS.toTypedArray())
        val scenario = ActivityScenario.launch<HomeActivity>(Intent().setComponent(ComponentName(app, HomeActivity::class.java)))
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        return scenario
    }

    /** Clicks the first node with this text or description, once it shows. */
    private fun click(text: String) = (hasText(text) or hasContentDescription(text)).let { matcher ->
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(matcher).onFirst().performClick()
        compose.waitForIdle()
    }
    private fun shows(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }
    private fun gone(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }
    private fun back(scenario: ActivityScenario<HomeActivity>) {
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
    }
    /** The texts on screen that contain [part], top to bottom. */
    private fun texts(part: String) = compose.onAllNodes(hasText(part, substring = true)).fetchSemanticsNodes()
        .sortedBy { it.boundsInRoot.top }.map { it.config[SemanticsProperties.Text].joinToString() }

    @Test
    fun contactsTab() {
        Contacts.setUp()
        // Twenty contacts "Ann" to "Tnn", "Knn" starred; names shown last name first.
        ('A'..'T').forEach { named("${it}nn", "Lee", RawContacts.STARRED to if (it == 'K') 1 else 0) }
        UserSettingRepository(app).put("name_format", 1)
        val account = Account("ann@example.com", app.getString(R.string.account_type))
        shadowOf(AccountManager.get(app)).addAccount(account)
        start().use { scenario ->
            shows("Lee, Ann")
            // The starred contact on top, then every contact in order; the letter is that of the first one below it.
            assertEquals(listOf("Lee, Knn", "Lee, Ann", "Lee, Bnn", "Lee, Cnn"), texts("Lee, ").take(4))
            shows("A")
            // The index bar jumps to a letter, and the letter header follows.
            click("f")
            shows("F")
            assertEquals("Lee, Fnn", texts("Lee, ").first())

            click("Lee, Fnn")
            shows("Fnn Lee")
            back(scenario)
            click("Create Contact")
            shows(app.getString(R.string.add_a_field))
            back(scenario)
            click("Search")
            shows(app.getString(android.R.string.cancel))
            back(scenario)

            // The sync button shows with an account of the app's type and asks for a sync.
            assertFalse(ContentResolver.isSyncActive(account, ContactsContract.AUTHORITY))
            compose.onNode(hasContentDescription(""), useUnmergedTree = true).performClick()
            compose.waitUntil(10_000) { ContentResolver.isSyncActive(account, ContactsContract.AUTHORITY) }
        }
    }

    @Test
    fun search() {
        Contacts.setUp()
        // On the phone's own account, as the editor saves it.
        val phone = arrayOf(RawContacts.ACCOUNT_NAME to "Phone", RawContacts.ACCOUNT_TYPE to "null")
        named("Ann", "Lee", *phone).also { Contacts.row(it, Phone.CONTENT_ITEM_TYPE, "data1" to "555-0101", "data2" to Phone.TYPE_MOBILE) }
        named("Bob", "Smith", *phone)
        start().use { scenario ->
            click("Search")
            val field = compose.onNode(hasSetTextAction())
            fun results() = compose.onAllNodes(hasText("Ann Lee") or hasText("Bob Smith")).fetchSemanticsNodes().size
            field.performTextInput("bob")
            shows("Bob Smith")
            // A number finds its contact.
            field.performTextReplacement("555")
            shows("Ann Lee")
            // Cleared and typed again, the same text is searched again.
            field.performTextClearance()
            field.performTextInput("555")
            shows("Ann Lee")
            // Cancel empties the field and the results.
            click(app.getString(android.R.string.cancel))
            compose.waitUntil(10_000) { results() == 0 }

            field.performTextInput("ann")
            shows("Ann Lee")
            click("Ann Lee")
            shows("555-0101")
            back(scenario)
            back(scenario)
            // The opened contact is among the recent searches.
            click("Search")
            shows("Ann Lee")
        }
    }

    @Test
    fun contactDetails() {
        Contacts.setUp()
        val groupId = app.contentResolver.insert(Groups.CONTENT_URI, Contacts.values(Groups.TITLE to "Friends"))!!.lastPathSegment!!.toLong()
        val raw = named("Ann", "Lee")
        Contacts.row(raw, Phone.CONTENT_ITEM_TYPE, "data1" to "555-0101", "data2" to Phone.TYPE_MOBILE)
        Contacts.row(raw, Phone.CONTENT_ITEM_TYPE, "data1" to "555-0102", "data2" to Phone.TYPE_WORK)
        Contacts.row(raw, Email.CONTENT_ITEM_TYPE, "data1" to "ann@example.com", "data2" to Email.TYPE_HOME)
        Contacts.row(raw, StructuredPostal.CONTENT_ITEM_TYPE, "data1" to "1 Main St", "data4" to "1 Main St", "data2" to StructuredPostal.TYPE_HOME)
        Contacts.row(raw, Website.CONTENT_ITEM_TYPE, "data1" to "example.com", "data2" to Website.TYPE_HOMEPAGE)
        Contacts.row(raw, Im.CONTENT_ITEM_TYPE, "data1" to "annlee", "data2" to Im.TYPE_HOME, "data5" to Im.PROTOCOL_CUSTOM, "data6" to "Skype")
        Contacts.row(raw, Relation.CONTENT_ITEM_TYPE, "data1" to "Bob Lee", "data2" to Relation.TYPE_BROTHER)
        Contacts.row(raw, Event.CONTENT_ITEM_TYPE, "data1" to "2000-01-02", "data2" to Event.TYPE_BIRTHDAY)
        Contacts.row(raw, Note.CONTENT_ITEM_TYPE, "data1" to "Likes tea")
        Contacts.row(raw, Nickname.CONTENT_ITEM_TYPE, "data1" to "Annie")
        Contacts.row(raw, Organization.CONTENT_ITEM_TYPE, "data1" to "Acme", "data4" to "Engineer")
        Contacts.row(raw, GroupMembership.CONTENT_ITEM_TYPE, "data1" to groupId)
        named("Bob", "Smith")
        // Maps and a mail app are installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.apps.maps"; versionName = "1" })
        val mail = ComponentName("mail", "mail.Compose")
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("*/*") })
        fun started() = shadowOf(app).nextStartedActivity
        fun starred() = app.contentResolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts.STARRED), "_id = ?", arrayOf("$raw"), null)!!
            .use { it.moveToFirst(); it.getInt(0) }

        start().use { scenario ->
            click("Ann Lee")
            // Every section shows its data, and the letter stands in for the photo.
            listOf("Annie", "Engineer • Acme", "555-0101", "555-0102", "ann@example.com", "1 Main St", "example.com", "annlee",
                "Bob Lee", "2000-01-02", "Likes tea", "Friends", "A").forEach { shows(it, substring = true) }
            // The top bar's buttons: back, edit, star, more.
            fun topButton(i: Int) = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[i]
            topButton(2).performClick()
            compose.waitUntil(10_000) { starred() == 1 }

            // Two numbers and no default: calling asks which one.
            click(app.getString(R.string.call))
            shows(app.getString(R.string.choose_phone_number))
            compose.onNodeWithText("Just once").assertIsNotEnabled()
            compose.onAllNodes(hasText("555-0102")).onLast().performClick()
            click("Just once")
            started().run { assertEquals(Intent.ACTION_CALL to "tel:555-0102", action to dataString) }
            // A number set as the default is called at once.
            compose.onNodeWithText("555-0101").performTouchInput { longClick() }
            click("Set default")
            // The call button then bears the default's label.
            gone(app.getString(R.string.call))
            click("Mobile")
            started().run { assertEquals(Intent.ACTION_CALL to "tel:555-0101", action to dataString) }
            click(app.getString(R.string.message))
            compose.onAllNodes(hasText("555-0102")).onLast().performClick()
            started().run { assertEquals("android.intent.action.SENDTO" to "sms:555-0102", action to dataString) }
            // One e-mail address and one address: their actions start at once (the e-mail button bears its label).
            click("Home")
            started().run { assertEquals(listOf("ann@example.com"), getStringArrayExtra(Intent.EXTRA_EMAIL)?.toList()) }
            click(app.getString(R.string.direction))
            started().run { assertEquals(Intent.ACTION_VIEW to "geo:0,0?q=1%20Main%20St", action to dataString) }
            compose.onNodeWithText("example.com").performScrollTo().performClick()
            started().run { assertEquals(Intent.ACTION_VIEW to "http://example.com", action to dataString) }
            compose.onNodeWithText("annlee").performScrollTo().performClick()
            compose.waitUntil(10_000) { app.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text == "annlee" }
            // Unstarred, once the star shows (it shows after the write).
            topButton(2).performClick()
            compose.waitUntil(10_000) { starred() == 0 }

            // The group chip opens the group with its member.
            compose.onNodeWithText("Friends").performScrollTo().performClick()
            gone("Likes tea")
            shows("Ann Lee")
            back(scenario)
            shows("Likes tea")
            // Delete asks first, then returns to the list without the contact.
            topButton(3).performClick()
            click(app.getString(R.string.delete_contact))
            click(app.getString(android.R.string.ok))
            shows("Bob Smith")
            gone("Ann Lee")
            // The letter header follows the list as it is now.
            shows("B")
            assertEquals(0, app.contentResolver.query(RawContacts.CONTENT_URI, null, "_id = ? AND deleted = 0", arrayOf("$raw"), null)!!.use { it.count })
        }
    }
}
