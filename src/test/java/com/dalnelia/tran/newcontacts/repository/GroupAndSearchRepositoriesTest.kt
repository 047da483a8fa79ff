/*
 * Tests the group and search repositories against the provider registered by Contacts.setUp. The
 * group test follows one group through its whole life: creation for an account, renaming,
 * visibility, listing by account, gaining and losing a member, and deletion. Membership takes two
 * writes kept in step: a GroupMembership data row, and the contact's UUID in the group's sync2
 * column through addOrRemoveMemberUuid. The search test registers a sync account so
 * ApplicationRepo can report shown account types, then checks which contacts the name and number
 * searches return and how search history is ordered.
 */
package com.dalnelia.tran.newcontacts.repository

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.content.SyncAdapterType
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.Groups
import android.provider.ContactsContract.RawContacts
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.models.SearchHistory
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.addOrRemoveMemberUuid
import com.dalnelia.tran.newcontacts.providers.getGroupById
import com.dalnelia.tran.newcontacts.providers.newInsertCpo
import com.dalnelia.tran.newcontacts.repository.Contacts.named
import com.dalnelia.tran.newcontacts.repository.Contacts.row
import com.dalnelia.tran.newcontacts.repository.Contacts.value
import com.dalnelia.tran.newcontacts.repository.Contacts.values
import com.dalnelia.tran.newcontacts.repository.contact_details.ContactDetailRepositoryImp
import com.dalnelia.tran.newcontacts.repository.groupdetail.GroupDetailRepositoryImp
import com.dalnelia.tran.newcontacts.repository.groups.GroupRepositoryImp
import com.dalnelia.tran.newcontacts.repository.search.SearchRepositoryImp
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import com.dalnelia.tran.newcontacts.util.Util
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
class GroupAndSearchRepositoriesTest {
    @Test
    fun groupIsCreatedRenamedHiddenGivenAndLosesAMemberAndDeleted() = runBlocking {
        val provider = ContactProviderRepo(Contacts.setUp())
        val groups = GroupRepositoryImp(provider)
        val detail = GroupDetailRepositoryImp(provider)
        val account = Account("anna@example.com", "com.dalnelia.tran.apps.contact_type")
        // adNewGroup returns the new group's row as a map, and its _id is parsed back to a number.
        val groupId = groups.adNewGroup(account, "Friends").value()[Groups._ID]!!.toLong()
        assertEquals(1, detail.renameGroup(groupId, "Family").value())
        // A new group starts visible.
        assertTrue(groups.getGroupVisible(groupId))
        groups.upDateGroupVisible(groupId, false)
        assertFalse(groups.getGroupVisible(groupId))
        // Groups are grouped under the key Util.dataSet makes from the account, and only the
        // renamed title is listed.
        assertEquals(listOf("Family"), groups.getAllGroupsByAccount(0).first().value()[Util.dataSet(account)]!!.map { it[Groups.TITLE] })

        // As the editor adds a member: a membership row, and the contact's UUID in the group's member list.
        val rawId = named("Anna", "Berg", RawContacts.ACCOUNT_NAME to account.name, RawContacts.ACCOUNT_TYPE to account.type)
        // The membership row is queued and only written when executeBatchOperation runs below.
        provider.addCPO(newInsertCpo(Data.CONTENT_URI, true).withValues(values(Data.RAW_CONTACT_ID to rawId,
            Data.MIMETYPE to GroupMembership.CONTENT_ITEM_TYPE, GroupMembership.GROUP_ROW_ID to groupId)).build())
        provider.executeBatchOperation()
        // Stores the contact's UUID in the group's sync2, which the check below reads back.
        addOrRemoveMemberUuid(provider, "uuid-anna", groupId, true)
        assertEquals(listOf("Anna Berg"), detail.getGroupContacts(groupId, 0).first().value().map { it[RawContacts.DISPLAY_NAME_PRIMARY] })
        assertEquals("uuid-anna", provider.getGroupById(groupId).value()["sync2"])

        // As the editor removes it: by the membership row the details screen lists.
        val rowId = ContactDetailRepositoryImp(provider).getGroupData(rawId).value().single()["row_id"]!!.toLong()
        // row_id from getGroupData is the membership row's data id, so deleting that URI removes
        // only the membership.
        provider.deleteContactDataById(Util.generateDataUriById(rowId))
        // Removing the only UUID leaves sync2 as an empty string.
        addOrRemoveMemberUuid(provider, "uuid-anna", groupId, false)
        // A group with no members gives an error result rather than an empty list.
        assertTrue(detail.getGroupContacts(groupId, 0).first() is MyError)
        assertEquals("", provider.getGroupById(groupId).value()["sync2"])

        assertEquals(1, detail.deleteGroup(groupId).value())
        // After the only group is deleted, getAllGroups returns an empty list.
        assertEquals(emptyList<Any>(), groups.getAllGroups().value())
    }

    @Test
    fun searchFindsNamesAndNumbersOfShownAccountsAndKeepsHistoryNewestFirst() = runBlocking {
        val context = Contacts.setUp()
        val search = SearchRepositoryImp(ContactProviderRepo(context))
        // The app's sync account, as the search screen lists the shown account types.
        val account = Account("anna@example.com", "com.dalnelia.tran.apps.contact_type")
        // Declaring a sync adapter for the account type is part of making ApplicationRepo list it.
        ShadowContentResolver.setSyncAdapterTypes(arrayOf(SyncAdapterType(ContactsContract.AUTHORITY, account.type, true, true)))
        // The authenticator and the account complete what getAccountTypes below reads.
        shadowOf(AccountManager.get(context)).apply { addAuthenticator(account.type); addAccount(account) }
        val accountTypes = ApplicationRepo(context as Application).getAccountTypes()
        // Ann has no account; Bob is in the app's account; "Lee Hidden" is in an unregistered
        // type, so a search must never show it.
        val ann = named("Ann", "Lee")
        row(ann, Phone.CONTENT_ITEM_TYPE, "data1" to "(555) 123-4567")
        val bob = named("Bob", "Smith", RawContacts.ACCOUNT_NAME to account.name, RawContacts.ACCOUNT_TYPE to account.type)
        row(bob, Email.CONTENT_ITEM_TYPE, "data1" to "bob@lee.example")
        named("Lee", "Hidden", RawContacts.ACCOUNT_NAME to "x", RawContacts.ACCOUNT_TYPE to "com.example.hidden")
        // Pairs each hit's name with search_hint, the text the hit matched.
        fun List<Map<String, String>>.hits() = map { it[RawContacts.DISPLAY_NAME_PRIMARY] to it["search_hint"] }

        // Ann matches by name and Bob by his email, which contains "lee"; the hidden contact is
        // left out even though its name contains Lee.
        assertEquals(listOf("Ann Lee" to "Ann Lee", "Bob Smith" to "bob@lee.example"), search.searchContact(accountTypes, "ann lee").value().hits())
        // The query with a space is expected to match the punctuated stored number.
        assertEquals(listOf("Ann Lee" to "(555) 123-4567"), search.searchPhoneNumber(accountTypes, "555 123").value().hits())
        // The only contact matching "hidden" is in an unlisted account, and an empty search comes
        // back as an error.
        assertTrue(search.searchContact(accountTypes, "hidden") is MyError)
        // Without account types (the lookup failed) nothing is filtered out.
        listOf(null, emptyArray<String>()).forEach { assertEquals(listOf("Ann Lee" to "(555) 123-4567"), search.searchPhoneNumber(it, "555 123").value().hits()) }

        val settings = UserSettingRepository(context)
        // Ann is added twice, at times 1 and 3, with Bob at 2.
        listOf(ann to 1L, bob to 2L, ann to 3L).forEach { (id, time) -> settings.addSearchHistory(SearchHistory(id, time)) }
        // History lists one entry per contact, newest first: Ann from time 3, then Bob.
        assertEquals(listOf("Ann Lee", "Bob Smith"),
            settings.getSearchHistories().map { search.getDataByRawId(it.contactId).value()[RawContacts.DISPLAY_NAME_PRIMARY] })
    }
}
