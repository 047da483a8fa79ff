/*
 * Drives EditContactViewModel against the provider registered by Contacts.setUp. model builds the
 * view model from SavedStateHandle arguments: raw_contact_id edits an existing contact, and phone
 * starts a new one. settle pumps the main looper until the model's running child coroutines
 * finish, so every event that starts work must be followed by settle before state or stored rows
 * are checked. rows reads a raw contact's data rows of one mimetype in _id order, so tests can
 * tell a row updated in place from one deleted and inserted again.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact

import android.app.Application
import android.os.Looper
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.Groups
import android.provider.ContactsContract.RawContacts
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.dalnelia.tran.newcontacts.repository.Contacts.named
import com.dalnelia.tran.newcontacts.repository.Contacts.row
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepositoryImp
import com.dalnelia.tran.newcontacts.repository.groups.GroupRepositoryImp
import com.dalnelia.tran.newcontacts.screens.editcontact.components.address.AddressEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.address.onAddressEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.email.EmailEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.email.onEmailEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.group.GroupEditEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.group.onGroupEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.note.NoteEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.note.onNoteEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.PhoneEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.onPhoneEvent
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditContactViewModelTest {
    @Before
    fun setUp() {
        // Each test gets a freshly registered provider before it writes any rows.
        Contacts.setUp()
    }

    /**
     * The model is settled on creation, so the existing contact's data is loaded before the test
     * sends events.
     */
    private fun model(vararg args: Pair<String, Any?>): EditContactViewModel {
        val provider = ContactProviderRepo(Contacts.context)
        return EditContactViewModel(SavedStateHandle(mapOf(*args)), ApplicationRepo(Contacts.context as Application),
            ContactDetailRepositoryImp(provider), GroupRepositoryImp(provider)).also { it.settle() }
    }

    /** Runs the main looper until the model's coroutines (and the IO work they wait on) are done. */
    private fun EditContactViewModel.settle() {
        // The launched work of viewModelScope runs as children of this job, which the loop below
        // polls.
        val job = viewModelScope.coroutineContext[Job]!!
        // The loop gives up after ten seconds and fails with "editor still busy" instead of
        // hanging.
        val deadline = System.currentTimeMillis() + 10_000
        do {
            // Runs the main-looper tasks queued so far, which lets coroutines resumed on the main
            // thread go on.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue("editor still busy", System.currentTimeMillis() < deadline)
        } while (job.children.any { it.isActive }.also { if (it) Thread.sleep(5) })
    }

    /**
     * Ordering by _id makes a re-inserted row show up after rows that were kept.
     */
    private fun rows(rawId: Long, mime: String): List<Pair<Long, String>> =
        Contacts.context.contentResolver.query(Data.CONTENT_URI, arrayOf(Data._ID, "data1"),
            "${Data.RAW_CONTACT_ID} = ? AND ${Data.MIMETYPE} = ?", arrayOf(rawId.toString(), mime), Data._ID)!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) to c.getString(1) else null }.toList() }

    /**
     * Closing without changes exits without asking; after edits it asks, and saving writes only
     * what changed.
     */
    @Test
    fun closingAsksOnlyForRealChangesAndSavingDeletesInsertsAndUpdatesWhatChanged() {
        val rawId = named("Anna", "Berg")
        val kept = row(rawId, Phone.CONTENT_ITEM_TYPE, "data1" to "111", "data2" to Phone.TYPE_MOBILE)
        val changed = row(rawId, Phone.CONTENT_ITEM_TYPE, "data1" to "222", "data2" to Phone.TYPE_HOME)
        val note = row(rawId, Note.CONTENT_ITEM_TYPE, "data1" to "old")
        // Passing raw_contact_id makes this an edit of the existing contact, which isEdit
        // confirms.
        val vm = model("raw_contact_id" to rawId)
        assertTrue(vm.editState.value.isEdit)

        vm.onEvent(EditContactEvent.CloseContact)
        vm.settle()
        // No edits yet, so closing exits at once without offering to save.
        assertEquals(false to true, vm.editState.value.showAskToSave to vm.editState.value.willExit)

        // Only phone, email and note change; "name" stays the map's first, unchanged entry.
        vm.onPhoneEvent(PhoneEvent.OnPhoneChange(changed, "333"))
        // Adds a blank email entry, whose _id the change event below needs.
        vm.onEmailEvent(EmailEvent.AddEmailEvent)
        val emailId = vm.emailState.value.emails.last()["_id"]!!.toLong()
        vm.onEmailEvent(EmailEvent.OnEmailChange(emailId, "anna@example.com"))
        vm.onNoteEvent(NoteEvent.OnNoteChange("new"))
        vm.onAddressEvent(AddressEvent.OnNewAddress) // left blank
        vm.onEvent(EditContactEvent.CloseContact)
        vm.settle()
        assertTrue(vm.editState.value.showAskToSave)
        assertFalse(vm.editState.value.hasChanged["name"]!!)
        assertEquals(listOf(kept to "111", changed to "222"), rows(rawId, Phone.CONTENT_ITEM_TYPE)) // dry run wrote nothing

        // Only the dialog's Save choice writes to the provider.
        vm.onEvent(EditContactEvent.SaveWarningDialog.Save)
        vm.settle()
        val phones = rows(rawId, Phone.CONTENT_ITEM_TYPE)
        // The new number sorts after 111 because its row was inserted again with a higher _id.
        assertEquals(listOf("111", "333"), phones.map { it.second })
        assertEquals(kept, phones.first().first) // untouched row kept, changed row deleted and re-inserted
        assertFalse(changed in phones.map { it.first })
        assertEquals(listOf(note to "new"), rows(rawId, Note.CONTENT_ITEM_TYPE)) // updated in place
        assertEquals(listOf("anna@example.com"), rows(rawId, Email.CONTENT_ITEM_TYPE).map { it.second })
        // The blank address added before is not stored.
        assertEquals(emptyList<Pair<Long, String>>(), rows(rawId, StructuredPostal.CONTENT_ITEM_TYPE))
        // For an edit, insertedRawContactId is set to the edited contact's own id.
        assertEquals(rawId, vm.editState.value.insertedRawContactId)
    }

    /**
     * Saving without a real group change must keep both the membership row and the UUID in the
     * group's sync2.
     */
    @Test
    fun aGroupKeptInTheChooserKeepsItsMembershipAndTheContactsUuid() {
        // The contact's SYNC4 UUID is already in the group's sync2, matching the membership row
        // below.
        val rawId = named("Anna", "Berg", RawContacts.SYNC4 to "uuid-a")
        val group = Contacts.context.contentResolver.insert(Groups.CONTENT_URI, Contacts.values(Groups.TITLE to "Friends", Groups.SYNC2 to "uuid-a"))!!.lastPathSegment
        val membership = row(rawId, GroupMembership.CONTENT_ITEM_TYPE, "data1" to group)
        val vm = model("raw_contact_id" to rawId)
        // The chooser hands back the checked groups with their group id as row_id.
        vm.onGroupEvent(GroupEditEvent.OnReselectGroup(vm.groupState.value.selectGroups.map { it + ("row_id" to it["_id"]!!) }))
        // Saves directly, without going through the close dialog.
        vm.onEvent(EditContactEvent.SaveContact)
        vm.settle()
        // The same membership id shows the row was kept, not deleted and inserted again.
        assertEquals(listOf(membership to group), rows(rawId, GroupMembership.CONTENT_ITEM_TYPE))
        val members = Contacts.context.contentResolver.query(Groups.CONTENT_URI, arrayOf(Groups.SYNC2), "${Groups._ID} = ?", arrayOf(group), null)!!
            .use { it.moveToFirst(); it.getString(0) }
        // The member list still holds the UUID exactly once.
        assertEquals("uuid-a", members)
    }

    /**
     * A new contact started from a phone number gets that number, and saving leaves other
     * contacts' rows alone.
     */
    @Test
    fun aNewContactFromAPhoneNumberIsInsertedWithItsNumberAndNoForeignRowIsDeleted() {
        val other = named("Bob", "Adams")
        // A foreign phone row with a large fixed _id; the save must not delete it.
        row(other, Phone.CONTENT_ITEM_TYPE, Data._ID to 99999, "data1" to "999")
        // Without raw_contact_id the model creates a new contact, starting with the given number.
        val vm = model("phone" to "555")
        assertFalse(vm.editState.value.isEdit)

        vm.onEvent(EditContactEvent.SaveContact)
        vm.settle()
        val rawId = vm.editState.value.insertedRawContactId
        // A new raw contact was inserted after Bob's, so its id is larger.
        assertTrue(rawId > other)
        assertEquals(listOf("555"), rows(rawId, Phone.CONTENT_ITEM_TYPE).map { it.second })
        assertEquals(listOf(99999L to "999"), rows(other, Phone.CONTENT_ITEM_TYPE))
        val uuid = Contacts.context.contentResolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts.SYNC4),
            "${RawContacts._ID} = ?", arrayOf(rawId.toString()), null)!!.use { it.moveToFirst(); it.getString(0) }
        // The UUID the model holds is the one stored in the new raw contact's SYNC4.
        assertEquals(vm.editState.value.uuid, uuid)
    }
}
