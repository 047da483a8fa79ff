package com.dalnelia.tran.newcontacts.screens.contacts

import android.app.Application
import android.content.ComponentName
import android.provider.ContactsContract.RawContacts
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performScrollToIndex
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.dalnelia.tran.newcontacts.repository.Contacts.named
import com.dalnelia.tran.newcontacts.repository.contacts.ContactRepositoryImp
import com.dalnelia.tran.newcontacts.screens.settings.SettingViewModel
import com.dalnelia.tran.newcontacts.theme.AppTheme
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
class MyContactsStickyLetterTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    @Test
    fun stickyLetterIsThatOfTheFirstVisibleContactBelowThePinnedRows() {
        val context = Contacts.setUp()
        ShadowContentResolver.setSyncAdapterTypes(emptyArray())
        // Twenty contacts "A…" to "T…"; the starred one is drawn once more on top, as a pinned row.
        ('A'..'T').forEach { named("${it}ann", "Lee", RawContacts.STARRED to if (it == 'T') 1 else 0) }
        val settings = UserSettingRepository(context)
        // Names shown last name first; the letters still follow the list's sections (first names).
        settings.put("name_format", 1)
        val model = MyContactViewModel(ApplicationRepo(app), settings, ContactRepositoryImp(ContactProviderRepo(context, settings)))
        compose.setContent { AppTheme(SettingViewModel.SettingUIState()) { MyContactsScreen(model) } }
        compose.waitUntil(10_000) { model.contactState.value.contacts.size == 20 }
        assertEquals(1, model.contactState.value.pinnedContacts.size)

        compose.waitUntil(10_000) { model.contactState.value.stickyCharacterHeader == "A" }
        // Row 5 of the list is the fifth contact, "Eann".
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(5)
        compose.waitForIdle()
        assertEquals("E", model.contactState.value.stickyCharacterHeader)
        model.viewModelScope.cancel()
    }
}
