/*
 * Opens the tutorial through the login dialog's Help and checks two things. The video player holds
 * the app's raw tutorial video. A tap on the last word of the title starts a VIEW intent. Native
 * graphics give the title a real text layout, from which the tap point is taken.
 */
package com.dalnelia.tran.newcontacts.jobs

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Login's help, the tutorial, on a phone's screen with real text layout (its link is a part of its title). */
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class TutorialJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val home = Home(compose)
    private val app get() = home.app

    @Before
    fun setUp() {
        Contacts.setUp()
    }

    @Test
    fun helpOpensTheTutorialWithItsPlaceholderVideoAndItsLink() {
        home.launch().use { scenario ->
            for (step in listOf("Groups", app.getString(R.string.add_icloud_account), "Help")) {
                home.waitText(step)
                home.click(step)
            }
            val title = app.getString(R.string.how_to_generate_app_specific_passwd)
            home.waitText(title)
            // The last shown StyledPlayerView; its player must already be set.
            val player = home.shown(scenario, StyledPlayerView::class.java).last().player!!
            // The current item's URI must equal the one built for the raw tutorial resource.
            assertEquals(RawResourceDataSource.buildRawResourceUri(R.raw.tutorial_login), player.currentMediaItem!!.localConfiguration!!.uri)

            // The link is the title's end, "app-specific password": a tap on its last word.
            val text = compose.onNode(hasText(title))
            // Runs the node's GetTextLayoutResult action, which fills the list with the title's
            // layout.
            val layout = ArrayList<TextLayoutResult>().also { text.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it) }
            // title.length - 4 is a character inside the last word: for a title ending in
            // "password" it is the "w". single fails unless there is exactly one layout.
            text.performTouchInput { click(layout.single().getBoundingBox(title.length - 4).center) }
            // The link's intent is read from the activities the app has started.
            val link = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, link.action)
            assertEquals("https://appleid.apple.com/", link.dataString)
        }
    }
}
