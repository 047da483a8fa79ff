package com.dalnelia.tran.newcontacts.screens.group_detail

import android.accounts.Account
import android.os.Looper
import android.provider.ContactsContract.Groups
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.base_fp.MyState
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.getGroupById
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.dalnelia.tran.newcontacts.repository.Contacts.value
import com.dalnelia.tran.newcontacts.repository.groupdetail.GroupDetailRepositoryImp
import com.dalnelia.tran.newcontacts.repository.groups.GroupRepositoryImp
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GroupDetailViewModelTest {
    @Test
    fun groupOpenedByItsRouteArgumentsIsRenamedThenDeleted() {
        val context = Contacts.setUp()
        val provider = ContactProviderRepo(context)
        val account = Account("anna@example.com", "com.dalnelia.tran.apps.contact_type")
        val groupId = runBlocking { GroupRepositoryImp(provider).adNewGroup(account, "My Team") }.value()[Groups._ID]!!.toLong()
        // As the graph hands them over: the title URL-encoded, the id as its declared LongType.
        val model = GroupDetailViewModel(SavedStateHandle(mapOf("group_name" to "My+Team", "group_id" to groupId)),
            UserSettingRepository(context), GroupDetailRepositoryImp(provider))
        fun idleUntil(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                assertTrue("timed out: $what", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        assertEquals("My Team", model.groupName)

        model.onEvent(GroupDetailEvent.RenameGroup("Family"))
        idleUntil("rename") { model.uiState.value.renameResult is MyState.Complete }
        assertEquals(MyState.Complete(MySuccess(1)), model.uiState.value.renameResult)
        assertEquals("Family", provider.getGroupById(groupId).value()[Groups.TITLE])

        model.onEvent(GroupDetailEvent.DeleteGroup)
        idleUntil("delete") { model.uiState.value.deleteResult is MyState.Complete }
        assertEquals(MyState.Complete(MySuccess(1)), model.uiState.value.deleteResult)
        model.viewModelScope.cancel()
    }
}
