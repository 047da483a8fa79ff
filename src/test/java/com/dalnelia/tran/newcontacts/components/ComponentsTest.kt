/*
 * Renders three components on their own through a compose rule, outside the app's activities: the
 * permissions gate, the font-size step row and the type chooser dialog. A rule chain registers
 * ComponentActivity with the shadow package manager before the compose rule launches it. Each test
 * sets content, acts through the semantics tree, and then checks what the component reported
 * through its callbacks or the activity it started.
 */
package com.dalnelia.tran.newcontacts.components

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.dalnelia.tran.newcontacts.components.settings.FontSizeRow
import com.dalnelia.tran.newcontacts.screens.permissions.PermissionViewModel
import com.dalnelia.tran.newcontacts.screens.settings.SettingViewModel
import com.dalnelia.tran.newcontacts.theme.AppTheme
import com.dalnelia.tran.newcontacts.util.Constants
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    /**
     * A getter, so each use reads the application of the test that is running now.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    // The merged manifest has no ComponentActivity (the start issue adds activities), so it is
    // registered before the compose rule launches one.
    private val compose = createComposeRule()

    /**
     * The outer rule's before() runs ahead of the compose rule, which is the order the
     * registration needs.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // addActivityIfNotPresent leaves an existing entry as it is, so this step does no harm
            // if the activity is already registered.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    @Test
    fun permissionsGateShowsContentOnceGrantedElseTheDeniedDialog() {
        val denied = Manifest.permission.READ_CONTACTS
        shadowOf(app).grantPermissions(*(Constants.HOME_PERMISSIONS - denied).toTypedArray())
        // One model serves every round, so a change of round rebuilds only the composition.
        val model = PermissionViewModel()
        // A new round composes the gate anew, so it reads the permissions again.
        var round by mutableIntStateOf(0)
        compose.setContent {
            MaterialTheme { key(round) { PermissionsComponent(Constants.HOME_PERMISSIONS, model) { Text("home") } } }
        }
        compose.onNodeWithText("Permission denied").assertExists()
        compose.onNodeWithText("home").assertDoesNotExist()
        // Open settings starts the application details screen for this package; the test reads it
        // from the shadow's queue of started activities.
        compose.onNodeWithText("Open settings").performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:" + app.packageName, started.dataString)
        compose.onNodeWithText("Dismiss").performClick()
        compose.onNodeWithText("Permission denied").assertDoesNotExist()

        // The missing permission is granted first, and round++ then recomposes the gate so it sees
        // the grant.
        shadowOf(app).grantPermissions(denied)
        round++
        compose.onNodeWithText("home").assertExists()
        compose.onNodeWithText("Permission denied").assertDoesNotExist()
    }

    @Test
    fun fontSizeStepsReportTheChosenStep() {
        var chosen = -1
        // Under the app's theme, so its typography (with the font resources) is drawn too.
        compose.setContent { AppTheme(SettingViewModel.SettingUIState()) { FontSizeRow("Font size", fontSizeInt = 1) { chosen = it } } }
        compose.onNodeWithText("Font size").assertExists()
        // The step row is the only clickable content here, so its five nodes are the steps,
        // indexed 0 to 4. A click reports that index: 3 gives 3 and 0 gives 0, whatever
        // fontSizeInt started as.
        val steps = compose.onAllNodes(hasClickAction())
        steps.assertCountEquals(5)
        steps[3].performClick()
        assertEquals(3, chosen)
        steps[0].performClick()
        assertEquals(0, chosen)
    }

    @Test
    fun typeChooserReturnsTheTypeCodeOrACustomLabel() {
        // Each type pairs a label with a code. As the steps below show, Custom opens a text field
        // instead of reporting its code.
        val types = listOf("Home" to 1, "Work" to 3, "Custom" to 0)
        var code = -1
        var custom = ""
        compose.setContent {
            MaterialTheme {
                // The lambdas record the picked type's code and the typed custom label; the last
                // one gives the text shown for each type.
                ChooseATypeDialog("Type", types, {}, types[0], { code = it.second }, { custom = it }, { it.first })
            }
        }
        compose.onNodeWithText("Work").performClick()
        assertEquals(3, code)

        compose.onNodeWithText("Custom").performClick()
        // Picking Custom reports no code, so code still holds the earlier 3.
        assertEquals(3, code)
        compose.onNode(hasSetTextAction()).performTextReplacement("Gym")
        // OK passes the typed text to the custom callback and closes the text field.
        compose.onNodeWithText("OK").performClick()
        assertEquals("Gym", custom)
        compose.onNode(hasSetTextAction()).assertDoesNotExist()
    }
}
