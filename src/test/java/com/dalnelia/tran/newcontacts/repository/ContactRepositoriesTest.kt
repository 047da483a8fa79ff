/*
 * Tests the repository layer against a real contacts provider registered by Contacts.setUp. Rows
 * are written straight into the provider with Contacts.named and row, then read back through
 * ContactRepositoryImp, ContactDetailRepositoryImp and ContactDetailRepoFlowImp, with each result
 * unwrapped by value(). The editor test follows the write path instead: it queues a raw-contact
 * insert and data inserts that back-reference it on one ContactProviderRepo, runs the batch once,
 * then edits, stars, sets a default and deletes through the same repo. Flows are read with
 * first(), so each check sees one emission.
 */
package com.dalnelia.tran.newcontacts.repository

import android.content.ContentUris
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.Groups
import android.provider.ContactsContract.RawContacts
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.ExecuteType
import com.dalnelia.tran.newcontacts.providers.contactDataUpdateOp2
import com.dalnelia.tran.newcontacts.providers.getAllContactDataByRawId
import com.dalnelia.tran.newcontacts.providers.newInsertCpo
import com.dalnelia.tran.newcontacts.providers.newUpdateCpo
import com.dalnelia.tran.newcontacts.repository.Contacts.named
import com.dalnelia.tran.newcontacts.repository.Contacts.row
import com.dalnelia.tran.newcontacts.repository.Contacts.value
import com.dalnelia.tran.newcontacts.repository.Contacts.values
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepoFlowImp
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepositoryImp
import com.dalnelia.tran.newcontacts.repository.contacts.ContactRepositoryImp
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import com.dalnelia.tran.newcontacts.util.Util
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactRepositoriesTest {
    /**
     * The list obeys the display and sort name settings, leaves out deleted raw contacts and
     * reports the starred flag.
     */
    @Test
    fun contactListFollowsTheNameFormatAndSortSettingsAndCarriesTheStar() = runBlocking {
        val context = Contacts.setUp()
        val settings = UserSettingRepository(context)
        // The provider repo reads the same settings object, so the put calls below change what
        // later list() calls return.
        val contacts = ContactRepositoryImp(ContactProviderRepo(context, settings))
        named("Anna", "Young")
        // Only Bob is starred, so the star check at the end can single him out.
        val bob = named("Bob", "Adams", RawContacts.STARRED to 1)
        named("Carl", "Miller")
        // Dora is inserted and then deleted through the resolver, so a correct list must not show
        // her.
        context.contentResolver.delete(Util.generateRawContactUriById(named("Dora", "Gone")), null, null)
        Contacts.rawContact() // no name yet: listed under "#"
        // Each call takes a fresh first emission, so it reflects the settings current at that
        // moment.
        suspend fun list() = contacts.getAllContact(emptyList(), 0).first().value()

        // The nameless raw contact is listed first, with "#" as both its name and its label; the
        // others come in given-name order with their first letter as phonebook_label.
        assertEquals(listOf("#" to "#", "Anna Young" to "A", "Bob Adams" to "B", "Carl Miller" to "C"),
            list().map { it[RawContacts.DISPLAY_NAME_PRIMARY] to it["phonebook_label"] })
        // Switching both settings to 1 makes the next list show family name first and sort by it:
        // Adams, Miller, Young, with "#" still first.
        settings.put("name_format", 1)
        settings.put("sort_name_format", 1)
        assertEquals(listOf("#", "Adams, Bob", "Miller, Carl", "Young, Anna"), list().map { it[RawContacts.DISPLAY_NAME_PRIMARY] })
        // Values come back as strings, so the raw id is compared as a string and the starred flag
        // as "1".
        assertEquals(bob.toString(), list().single { it[RawContacts.STARRED] == "1" }["_id"])
    }

    /**
     * Every kind of data row of one raw contact reads back through the detail repositories.
     */
    @Test
    fun detailsReadEveryKindOfDataOfOneContact() = runBlocking {
        val context = Contacts.setUp()
        val provider = ContactProviderRepo(context)
        val details = ContactDetailRepositoryImp(provider)
        val rawId = named("Anna", "Berg")
        row(rawId, Phone.CONTENT_ITEM_TYPE, "data1" to "+1 555 0100", "data2" to Phone.TYPE_MOBILE)
        row(rawId, Phone.CONTENT_ITEM_TYPE, "data1" to "+1 555 0101", "data2" to Phone.TYPE_WORK)
        row(rawId, Email.CONTENT_ITEM_TYPE, "data1" to "anna@example.com", "data2" to Email.TYPE_HOME)
        // data4 holds the title here, which the Organization check below reads.
        row(rawId, Organization.CONTENT_ITEM_TYPE, "data1" to "Acme", "data4" to "Engineer")
        row(rawId, Note.CONTENT_ITEM_TYPE, "data1" to "Met at the fair")
        // A photo row alone is enough for has_photo to read "1" at the end.
        row(rawId, Photo.CONTENT_ITEM_TYPE, "data15" to byteArrayOf(1, 2, 3))
        // The group is inserted directly; its id, the last segment of the returned URI, becomes
        // the membership row's data1.
        val group = context.contentResolver.insert(Groups.CONTENT_URI, values(Groups.TITLE to "Friends"))!!.lastPathSegment
        row(rawId, GroupMembership.CONTENT_ITEM_TYPE, "data1" to group)

        // In this fresh provider the test expects the aggregated contact_id to equal the raw id.
        assertEquals(rawId.toString(), details.getColumnsDataByRawId(rawId, arrayOf("contact_id")).value()["contact_id"])
        // The flow's value maps each mimetype to its rows, so each kind is looked up by its
        // content item type.
        val data = ContactDetailRepoFlowImp(provider).getAllDataFlowByRawId(rawId).first().value()
        // data1 of the name row is the "given family" string that named wrote.
        assertEquals("Anna Berg", data[StructuredName.CONTENT_ITEM_TYPE]!!.single()["data1"])
        assertEquals("anna@example.com", data[Email.CONTENT_ITEM_TYPE]!!.single()["data1"])
        assertEquals("Engineer", data[Organization.CONTENT_ITEM_TYPE]!!.single()["data4"])
        assertEquals("Met at the fair", data[Note.CONTENT_ITEM_TYPE]!!.single()["data1"])
        // The type column comes back as text: TYPE_MOBILE is "2" and TYPE_WORK is "3", in
        // insertion order.
        assertEquals(listOf("+1 555 0100" to "2", "+1 555 0101" to "3"),
            details.getAllDataByRawId(null, rawId, Phone.CONTENT_ITEM_TYPE, arrayOf("data1", "data2")).value().map { it["data1"] to it["data2"] })
        // Membership rows are resolved to their group, so the group's title can be read.
        assertEquals("Friends", details.getGroupData(rawId).value().single()[Groups.TITLE])
        val raw = details.getRawContactData(rawId).value()
        // The label comes from the display name Anna Berg, and has_photo from the photo row.
        assertEquals(listOf("A", "1"), listOf(raw["phonebook_label"], raw["has_photo"]))
    }

    /**
     * The editor's path: one batch inserts a full contact, then it is renamed, loses a number, is
     * starred, gets a default number and is deleted.
     */
    @Test
    fun editorBatchInsertsAContactThatIsThenEditedStarredGivenADefaultAndDeleted() = runBlocking {
        val context = Contacts.setUp()
        val details = ContactDetailRepositoryImp(ContactProviderRepo(context, UserSettingRepository(context)))
        // The provider repo is taken from the detail repository, so queued operations and detail
        // calls share one batch.
        val repo = details.getContactProviderRepo()
        // As EditContactViewModel.insertUpdateContact and insertContactData queue a new contact.
        val back = repo.batchSize()
        // This is the operation at index back; each data insert below fills its RAW_CONTACT_ID
        // from this insert's result. For an empty batch, back is 0.
        repo.addCPO(newInsertCpo(RawContacts.CONTENT_URI, true).withValues(values(RawContacts.DIRTY to "1", RawContacts.SYNC4 to "uuid-1")).build())
        // Eleven data rows of ten mimetypes: the two phones share one.
        listOf(
            values(Data.MIMETYPE to StructuredName.CONTENT_ITEM_TYPE, "data1" to "Anna Berg", "data2" to "Anna", "data3" to "Berg"),
            values(Data.MIMETYPE to Phone.CONTENT_ITEM_TYPE, "data1" to "+1 555 0100", "data2" to Phone.TYPE_MOBILE),
            values(Data.MIMETYPE to Phone.CONTENT_ITEM_TYPE, "data1" to "+1 555 0101", "data2" to Phone.TYPE_WORK),
            values(Data.MIMETYPE to Email.CONTENT_ITEM_TYPE, "data1" to "anna@example.com", "data2" to Email.TYPE_HOME),
            values(Data.MIMETYPE to StructuredPostal.CONTENT_ITEM_TYPE, "data4" to "1 Main St", "data7" to "Springfield", "data9" to "62701", "data2" to StructuredPostal.TYPE_HOME),
            values(Data.MIMETYPE to Event.CONTENT_ITEM_TYPE, "data1" to "1990-02-03", "data2" to Event.TYPE_BIRTHDAY),
            values(Data.MIMETYPE to Note.CONTENT_ITEM_TYPE, "data1" to "Met at the fair"),
            values(Data.MIMETYPE to Website.CONTENT_ITEM_TYPE, "data1" to "https://anna.example", "data2" to Website.TYPE_HOMEPAGE),
            values(Data.MIMETYPE to Im.CONTENT_ITEM_TYPE, "data1" to "anna.berg", "data2" to Im.TYPE_HOME, "data5" to -1, "data6" to "Skype"),
            values(Data.MIMETYPE to Relation.CONTENT_ITEM_TYPE, "data1" to "Carl Berg", "data2" to Relation.TYPE_FATHER),
            values(Data.MIMETYPE to Photo.CONTENT_ITEM_TYPE, Photo.PHOTO to byteArrayOf(1, 2, 3), Data.IS_SUPER_PRIMARY to 1),
        ).forEach { repo.addCPO(newInsertCpo(Data.CONTENT_URI, true).withValueBackReference(Data.RAW_CONTACT_ID, back).withValues(it).build()) }
        // The batch result is expected to be an insert whose URI ends in the new raw contact's id.
        val rawId = ContentUris.parseId((repo.executeBatchOperation().value() as ExecuteType.InsertType).uri)
        val data = repo.getAllContactDataByRawId(rawId).value()
        // The map is keyed by mimetype, so the eleven rows give ten keys, with both phones under
        // one key.
        assertEquals(10, data.size)
        // The postal row keeps the city and postcode columns it was given.
        assertEquals(listOf("Springfield", "62701"), data.getValue(StructuredPostal.CONTENT_ITEM_TYPE).single().let { listOf(it["data7"], it["data9"]) })

        // Rename as the editor updates a row; drop the work number; star; make the mobile the default.
        repo.addCPO(newUpdateCpo(Util.appendWithId(RawContacts.CONTENT_URI, rawId), true).withValues(values(RawContacts.DIRTY to "1")).build())
        // Queues an update of only data1 and data3 of the existing name row, found by its _id; it
        // runs in the same batch as the DIRTY update queued above.
        values("data1" to "Anna Lind", "data3" to "Lind").contactDataUpdateOp2(repo, data.getValue(StructuredName.CONTENT_ITEM_TYPE).single()["_id"]!!.toLong())
        // A batch holding only updates reports UpdateType.
        assertTrue(repo.executeBatchOperation().value() is ExecuteType.UpdateType)
        // The phones come back in insertion order, so the destructuring gives the mobile id first
        // and the work id second.
        val (mobile, work) = data.getValue(Phone.CONTENT_ITEM_TYPE).map { it["_id"]!!.toLong() }
        repo.deleteContactDataById(Util.generateDataUriById(work))
        // Each call reports one affected row.
        assertEquals(1, details.updateStartContact(rawId, true).value())
        assertEquals(1, details.setDefaultDataId(mobile).value())
        val contacts = ContactRepositoryImp(repo)
        // single() holds because this fresh provider has only this contact.
        val listed = contacts.getAllContact(emptyList(), 0).first().value().single()
        // The list shows the renamed display name, the star set above and the photo inserted in
        // the first batch.
        assertEquals(listOf("Anna Lind", "1", "1"), listOf(listed[RawContacts.DISPLAY_NAME_PRIMARY], listed[RawContacts.STARRED], listed["has_photo"]))
        // Only the mobile number is left, and it is now marked primary.
        assertEquals(listOf("+1 555 0100" to "1"),
            details.getAllDataByRawId(null, rawId, Phone.CONTENT_ITEM_TYPE, arrayOf("data1", "is_primary")).value().map { it["data1"] to it["is_primary"] })

        // After the delete, the list is empty, not a list holding a deleted entry.
        assertEquals(1, details.deleteContact(rawId).value())
        assertEquals(emptyList<Any>(), contacts.getAllContact(emptyList(), 0).first().value())
    }
}
