/*
 * Runs the app's CardDAV sync end to end against the local server. Each test gets a fresh server
 * user, logs in as the login screen does, and calls SyncAdapter.onPerformSync directly against a
 * Robolectric ContactsProvider. Tests seed vCards through CardDavServer or write local rows
 * through the resolver, then sync. They check both sides: the raw_contacts columns (sync1, sync4,
 * dirty) and the .vcf files in the server's folder. Account data, periodic syncs, notifications
 * and account removal are checked through AccountManager and Robolectric shadows.
 */
package com.dalnelia.tran.newcontacts.services

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import androidx.test.core.app.ApplicationProvider
import com.android.providers.contacts.ContactsProvider
import com.dalnelia.tran.newcontacts.App
import com.dalnelia.tran.newcontacts.ControllerActivity
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.cav_model.response.Multistatus
import com.dalnelia.tran.newcontacts.http.GeneralInput
import com.dalnelia.tran.newcontacts.http.GeneralOutput
import com.dalnelia.tran.newcontacts.http.HttpFeatures
import com.dalnelia.tran.newcontacts.http.XMLUtils
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.addNewGroupFn
import com.dalnelia.tran.newcontacts.providers.addOrRemoveMemberUuid
import com.dalnelia.tran.newcontacts.util.Constants
import com.dalnelia.tran.newcontacts.util.Util
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardDavSyncTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val resolver = app.contentResolver
    private val repo = ApplicationRepo(app)
    private lateinit var user: String
    private lateinit var account: Account

    @Before
    fun setUp() {
        // Installs the ContactsProvider under the contacts authority, so the resolver calls and
        // the sync below reach a working provider.
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        // A new user with an empty address book for each test, so no test sees another's cards.
        user = CardDavServer.newUser()
        assertTrue(login(user, "secret") is MySuccess)
        // single() also checks that the login left exactly one account in iContactAccounts.
        account = repo.iContactAccounts.single()
    }

    /** As the login screen does it: discover the user's data on the server, then add or update the account. */
    private fun login(name: String, password: String): ResultAp<String, Exception> =
        when (val data = Util.getUserAuthenDataByRequest(name, password)) {
            is MySuccess -> repo.addNewiContactAccount(data.value.apply { userName = name; this.password = password }, Constants.ADD_ACCOUNT_OPTS)
            is MyError -> MyError(data.error)
        }

    /**
     * Runs the adapter on the test thread with a fresh SyncResult and returns it, so tests can
     * read its stats, such as numIoExceptions and numAuthExceptions.
     */
    private fun sync() = SyncResult().also {
        SyncAdapter(app, repo).onPerformSync(account, Bundle(), ContactsContract.AUTHORITY,
            resolver.acquireContentProviderClient(ContactsContract.AUTHORITY)!!, it)
    }

    /**
     * Builds a vCard 3.0 with CRLF line ends. N is split from the name, family name first: "Anna
     * Berg" gives N:Berg;Anna;;;.
     */
    private fun card(uid: String, name: String, phone: String) =
        "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:$uid\r\nFN:$name\r\nN:${name.substringAfter(' ')};${name.substringBefore(' ')};;;\r\nTEL;TYPE=CELL:$phone\r\nEND:VCARD\r\n"

    /**
     * Each raw contact becomes a map of column to string, ordered by _id, so a list destructured
     * from it follows insert order.
     */
    private fun rawContacts(): List<Map<String, String?>> =
        resolver.query(ContactsContract.RawContacts.CONTENT_URI, arrayOf("_id", "display_name", "deleted", "dirty", "sync1", "sync4"), null, null, "_id")!!.use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).associate { c.getColumnName(it) to c.getString(it) } else null }.toList()
        }

    /**
     * The first phone number of the raw contact, or null when it has none.
     */
    private fun phoneOf(rawId: String) = resolver.query(ContactsContract.Data.CONTENT_URI, arrayOf("data1"),
        "raw_contact_id = ? AND mimetype = ?", arrayOf(rawId, Phone.CONTENT_ITEM_TYPE), null)!!.use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * Inserts a raw contact under the test account with a name row and a mobile phone row, as the
     * editor would, and returns its id. The insert is not made as a sync adapter, so the provider
     * marks the row dirty, and the next sync uploads it.
     */
    private fun newLocalContact(name: String, phone: String): Long {
        val id = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues().apply {
            put("account_name", account.name); put("account_type", account.type)
        })!!.lastPathSegment!!.toLong()
        resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put("raw_contact_id", id); put("mimetype", StructuredName.CONTENT_ITEM_TYPE); put("data1", name)
            // Given and family name come from the full name: "Carl Dahl" gives Carl and Dahl.
            put("data2", name.substringBefore(' ')); put("data3", name.substringAfter(' '))
        })
        resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
            put("raw_contact_id", id); put("mimetype", Phone.CONTENT_ITEM_TYPE); put("data1", phone); put("data2", Phone.TYPE_MOBILE)
        })
        return id
    }

    @Test
    fun loginAddsTheAccountWithItsUserDataAndRefusesAWrongPassword() {
        val manager = AccountManager.get(app)
        assertEquals(app.getString(R.string.account_type), account.type)
        // The address book home is the server URL plus "/user/".
        assertEquals("${CardDavServer.url}/$user/", manager.getUserData(account, "addressbookHref"))
        assertEquals(Util.genToken(user, "secret"), manager.getUserData(account, "token"))
        assertEquals(user, manager.getUserData(account, "userId"))
        // The login set up one periodic sync of 3600 s.
        assertEquals(3600L, ContentResolver.getPeriodicSyncs(account, ContactsContract.AUTHORITY).single().period)
        // A home given as a path, not a full URL, is looked up on the principal's server.
        val home = XMLUtils.xml.read(Buffer().writeUtf8("""<multistatus xmlns="DAV:"><response><href>/$user/</href><propstat><prop>
            <addressbook-home-set xmlns="urn:ietf:params:xml:ns:carddav"><href>/$user/</href></addressbook-home-set></prop>
            <status>HTTP/1.1 200 OK</status></propstat></response></multistatus>"""), Multistatus::class.java).response[0].propstats[0]
        // The parsed response gives the home only as the path "/user/". fetchAddressBookHref must
        // resolve it on the principal's server and return at least one book, all of them
        // successful.
        val books = HttpFeatures.fetchAddressBookHref(GeneralOutput.UserPrincipalOutPut(
            GeneralInput.LoginInput(Util.genToken(user, "secret"), CardDavServer.url), home, "${CardDavServer.url}/$user/"))
        assertTrue(books.isNotEmpty() && books.all { it is MySuccess })

        // A fresh user with a wrong password. The error must map to the wrong-credential text, and
        // no second account may appear.
        val refused = Util.getUserAuthenDataByRequest(CardDavServer.newUser(), "wrong")
        assertEquals(app.getString(R.string.wrong_credential), Util.parseErrorToText((refused as MyError).error, app))
        assertEquals(1, repo.iContactAccounts.size)
    }

    @Test
    fun syncDownBringsServerCardsIn() {
        CardDavServer.putCard(user, "a1.vcf", card("a1", "Anna Berg", "+4912345"))
        // No IO exceptions means the fetch and the parse of the card went through.
        assertEquals(0, sync().stats.numIoExceptions)
        val contact = rawContacts().single()
        assertEquals("Anna Berg", contact["display_name"])
        // sync4 holds the card's path on the server.
        assertEquals("/$user/contacts/a1.vcf", contact["sync4"])
        assertEquals("+4912345", phoneOf(contact["_id"]!!))
    }

    @Test
    fun syncUpPutsNewAndEditedContactsAndRecordsTheirEtag() {
        val id = newLocalContact("Carl Dahl", "+4611111")
        sync()
        val uploaded = rawContacts().single()
        val (file, text) = CardDavServer.cards(user).entries.single()
        // The uploaded row records the path of the one file the server now holds.
        assertEquals("/$user/contacts/$file", uploaded["sync4"])
        // A successful upload clears the dirty flag.
        assertEquals("0", uploaded["dirty"])
        assertTrue(text, text.contains("FN:Carl Dahl") && text.contains("+4611111"))

        Thread.sleep(1100) // an edit a second later is newer than the server's copy
        // This update is not made as a sync adapter, so it marks the raw contact dirty again, and
        // the next sync uploads the new number.
        resolver.update(ContactsContract.Data.CONTENT_URI, ContentValues().apply { put("data1", "+4622222") },
            "raw_contact_id = ? AND mimetype = ?", arrayOf(id.toString(), Phone.CONTENT_ITEM_TYPE))
        sync()
        assertTrue(CardDavServer.cards(user).values.single().contains("+4622222"))
        val edited = rawContacts().single()
        assertEquals("0", edited["dirty"])
        // sync1 must change once the edited card has been uploaded again.
        assertTrue(edited["sync1"] != uploaded["sync1"])

        val before = CardDavServer.cards(user)
        // A sync with nothing changed must leave both the server files and the local rows exactly
        // as they were.
        sync()
        assertEquals(before, CardDavServer.cards(user))
        assertEquals(listOf(edited), rawContacts())
    }

    @Test
    fun deletesGoBothWays() {
        CardDavServer.putCard(user, "a1.vcf", card("a1", "Anna Berg", "+4912345"))
        CardDavServer.putCard(user, "b2.vcf", card("b2", "Bo Ek", "+4967890"))
        sync()
        // Rows come in _id order, so Anna, inserted first, comes first.
        val (anna, bo) = rawContacts()
        // A delete made through the resolver, not as a sync adapter, must reach the server on the
        // next sync. Bo's card is removed on the server side, so each direction is tested once.
        resolver.delete(ContactsContract.RawContacts.CONTENT_URI, "_id = ?", arrayOf(anna["_id"]))
        CardDavServer.deleteCard(user, "b2.vcf")
        sync()
        assertEquals(emptyList<Any>(), rawContacts())
        assertEquals(emptySet<String>(), CardDavServer.cards(user).keys)
        // bo is the snapshot taken before the deletes, so its name can still be checked.
        assertEquals("Bo Ek", bo["display_name"])
    }

    @Test
    fun groupCardsWithMembersGoBothWays() {
        CardDavServer.putCard(user, "anna-1.vcf", card("anna-1", "Anna Berg", "+4912345"))
        // A group card in the X-ADDRESSBOOKSERVER form, listing Anna by her UID as a urn:uuid
        // member.
        CardDavServer.putCard(user, "team-1.vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:team-1\r\nFN:Team\r\nN:Team;;;;\r\n" +
            "X-ADDRESSBOOKSERVER-KIND:group\r\nX-ADDRESSBOOKSERVER-MEMBER:urn:uuid:anna-1\r\nEND:VCARD\r\n")
        sync()
        // single() checks that the group card became a group, not a second raw contact.
        val anna = rawContacts().single()["_id"]!!
        val team = resolver.query(ContactsContract.Groups.CONTENT_URI, arrayOf("_id", "title"), null, null, null)!!
            .use { it.moveToFirst(); it.getString(1) to it.getLong(0) }
        assertEquals("Team", team.first)
        // Anna's group membership row must point at the group's _id.
        assertEquals(team.second.toString(), resolver.query(ContactsContract.Data.CONTENT_URI, arrayOf("data1"),
            "raw_contact_id = ? AND mimetype = ?", arrayOf(anna, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE), null)!!
            .use { it.moveToFirst(); it.getString(0) })

        val contacts = ContactProviderRepo(app, account = account)
        val friends = (addNewGroupFn(contacts, account, "Friends") as MySuccess).value
        // Adds Anna to the new local group by her card UID, so the next sync must upload a group
        // card that names her.
        addOrRemoveMemberUuid(contacts, "anna-1", friends["_id"]!!.toLong(), true)
        sync()
        val friendsCard = CardDavServer.cards(user).values.single { it.contains("FN:Friends") }
        assertTrue(friendsCard, friendsCard.contains("X-ADDRESSBOOKSERVER-KIND:group") && friendsCard.contains("urn:uuid:anna-1"))
    }

    @Test
    fun aChangedPasswordAsksForTheNewOneAndReLoginRecovers() {
        // Granted so that the sync can post its notification.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The stored token no longer matches, so the next sync must fail with exactly one auth
        // exception.
        CardDavServer.setPassword(user, "changed")
        assertEquals(1L, sync().stats.numAuthExceptions)

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val intent = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(ControllerActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(ControllerActivity::class.java, intent).create().get()
        // Opening the notification's intent must lead on to the update-password screen for this
        // account.
        assertEquals("cc://update_pw_scr?account_name=$user", shadowOf(controller).nextStartedActivity.dataString)

        // Logging in again with the new password updates the stored credentials, and the next sync
        // must succeed and fetch cards.
        assertTrue(login(user, "changed") is MySuccess)
        CardDavServer.putCard(user, "a1.vcf", card("a1", "Anna Berg", "+4912345"))
        assertEquals(0L, sync().stats.numAuthExceptions)
        assertEquals("Anna Berg", rawContacts().single()["display_name"])
    }

    @Test
    fun removingTheAccountRemovesItsContacts() {
        CardDavServer.putCard(user, "a1.vcf", card("a1", "Anna Berg", "+4912345"))
        sync()
        (app as App).homeActivity = Robolectric.buildActivity(ControllerActivity::class.java, Intent(Constants.LOGIN_SCR)).create().get()
        // As the remove-account setting does it, off the main thread, whose looper delivers the result.
        val removed = CoroutineScope(Dispatchers.IO).async {
            // Deletes the account's contacts before removing the account itself.
            ContactProviderRepo(app).deleteAllContactsDataByAccount(account)
            repo.removeAccount(account)
        }
        // Runs the main looper until the IO job ends, since the removal result arrives through it;
        // awaiting alone would leave that looper idle.
        while (!removed.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        // The AccountManager result bundle must report the removal as done.
        assertTrue(runBlocking { removed.await() }.getBoolean(AccountManager.KEY_BOOLEAN_RESULT))
        assertEquals(0, repo.iContactAccounts.size)
        assertEquals(emptyList<Any>(), (ContactProviderRepo(app).getAllContacts() as MySuccess).value)
    }

    @Test
    fun aNewSyncIntervalReplacesTheOldOne() {
        // The call returns the hours it set.
        assertEquals(MySuccess(6L), repo.addPeriodicSyncTimeInHour(6))
        // Exactly one periodic sync remains, of 6 × 3600 = 21600 s, so the hourly one from login
        // was replaced.
        assertEquals(listOf(6 * 3600L), ContentResolver.getPeriodicSyncs(account, ContactsContract.AUTHORITY).map { it.period })
    }
}
