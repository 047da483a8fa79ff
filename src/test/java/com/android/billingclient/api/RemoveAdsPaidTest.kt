package com.android.billingclient.api

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.dalnelia.tran.newcontacts.jobs.Home
import com.dalnelia.tran.newcontacts.repository.Contacts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Remove ads, paid: in the billing stand-in's package, the one place that may make it pay. */
// A phone's screen, as the Start harness uses: the Settings column does not scroll.
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class RemoveAdsPaidTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val home = Home(compose)

    @Before
    fun setUp() {
        Contacts.setUp()
    }

    @After
    fun tearDown() = OwnedPurchases.clear()

    @Test
    fun aPaidPurchaseHidesTheAdsAndTheyStayHiddenAfterARestart() {
        home.settings().use {
            home.waitText("Hides the ad banner.")
            OwnedPurchases.pays = true
            home.click("Remove ads")
            compose.waitUntil(5_000) { !home.shows("Hides the ad banner.") }
            assertEquals(0, home.ads(it))
        }
        // Acknowledged, not consumed: Play still holds it.
        assertEquals(true, OwnedPurchases.list.single().originalJson.contains("\"acknowledged\":true"))
        home.settings().use {
            compose.waitUntil(5_000) { !home.shows("Hides the ad banner.") }
            assertEquals(0, home.ads(it))
        }
    }
}
