package com.dalnelia.tran.newcontacts.screens.search

import android.app.Application
import android.os.Looper
import android.provider.ContactsContract.RawContacts
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.dalnelia.tran.newcontacts.repository.Contacts.named
import com.dalnelia.tran.newcontacts.repository.search.SearchRepositoryImp
import com.dalnelia.tran.newcontacts.screens.search.SearchViewModel.SearchEvent
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    @Test
    fun typingSearchesAfterTheDebounceAndClearOrCancelResets() {
        val context = Contacts.setUp()
        // No sync accounts: the shown accounts are the phone's own.
        ShadowContentResolver.setSyncAdapterTypes(emptyArray())
        named("Ann", "Lee")
        named("Bob", "Smith")
        val model = SearchViewModel(SearchRepositoryImp(ContactProviderRepo(context)), ApplicationRepo(context as Application),
            UserSettingRepository(context))
        fun names() = model.uiState.value.searchResultList.map { it[RawContacts.DISPLAY_NAME_PRIMARY] }
        // The debounce runs in real time off the main thread; results reach the state on the main looper.
        fun idleUntil(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                assertTrue("timed out: $what", System.currentTimeMillis() < end)
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }

        model.onEvent(SearchEvent.OnSearching("ann"))
        assertTrue(model.uiState.value.isSearching)
        assertEquals(emptyList<String>(), names())
        idleUntil("ann") { names() == listOf("Ann Lee") }

        // Cancel at once empties the results, and the search still pending does not bring them back.
        model.onEvent(SearchEvent.OnSearching("bob"))
        model.onEvent(SearchEvent.Cancel)
        assertEquals(emptyList<String>(), names())
        idleUntil("cancel settled") { !model.uiState.value.isSearching && names().isEmpty() }
        // The same text typed again is searched again.
        model.onEvent(SearchEvent.OnSearching("bob"))
        idleUntil("bob again") { names() == listOf("Bob Smith") }
        // Clearing the text empties the results at once.
        model.onEvent(SearchEvent.OnSearching(""))
        assertEquals(emptyList<String>(), names())
        model.viewModelScope.cancel()
    }
}
