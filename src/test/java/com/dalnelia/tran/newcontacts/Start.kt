package com.dalnelia.tran.newcontacts

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.ContactsContract
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.providers.contacts.ContactsProvider
import com.android.providers.media.MediaProvider
import com.dalnelia.tran.newcontacts.util.Constants
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric (not a test: Surefire runs it only when asked with -Dtest=Start). It registers the
 * contacts- and media-provider stand-ins, starts the local CardDAV server and points the login at it, launches an activity
 * (HomeActivity, the launcher, unless -Dstart.activity names another) with -Dstart.action and -Dstart.extras=k=v,…,
 * grants the permissions the app asks for at start (-Dstart.grant=false leaves them to the permissions gate), walks
 * -Dstart.steps, prints what the screen shows, and draws it into -Dstart.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers") ?: "w411dp-h891dp-xhdpi")
        if (System.getProperty("start.provider") != "false")
            Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        check(ProcessBuilder("bash", "tools/radicale.sh").inheritIO().start().waitFor() == 0)
        Constants.CONTACTS_URL = System.getProperty("contacts.url") ?: "http://127.0.0.1:5232"

        val app = ApplicationProvider.getApplicationContext<App>()
        // As a person would on the first start, unless -Dstart.grant=false shows the permissions gate.
        if (System.getProperty("start.grant") != "false")
            shadowOf(app).grantPermissions(*Constants.HOME_PERMISSIONS.toTypedArray())
        val intent = Intent().setComponent(ComponentName(app, System.getProperty("start.activity") ?: HomeActivity::class.java.name))
        System.getProperty("start.action")?.let { intent.action = it }
        System.getProperty("start.extras")?.split(",")?.filter { it.contains("=") }
            ?.forEach { intent.putExtra(it.substringBefore("="), it.substringAfter("=")) }

        ActivityScenario.launch<android.app.Activity>(intent).use { scenario ->
            // Settings load off the main thread before the first screen shows.
            runCatching { compose.waitUntil(10_000) { compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().isNotEmpty() } }
            // -Dstart.steps="click:Text;type:Label=value;…": clicks a text (or icon description), types into a field by its label.
            System.getProperty("start.steps")?.split(";")?.filter { it.contains(":") }?.forEach { step ->
                val arg = step.substringAfter(":")
                println("step: $step")
                when (step.substringBefore(":")) {
                    "click" -> compose.onAllNodes(hasText(arg) or hasContentDescription(arg)).onFirst().performClick()
                    "type" -> compose.onAllNodes(hasText(arg.substringBefore("=")) and hasSetTextAction()).onFirst()
                        .performTextInput(arg.substringAfter("="))
                }
                compose.waitForIdle()
            }
            runCatching { compose.onRoot(useUnmergedTree = true).fetchSemanticsNode() }.onSuccess { print(it, "") }
            scenario.onActivity { activity ->
                println("activity: ${activity.javaClass.name}")
                val png = System.getProperty("start.png") ?: return@onActivity
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File(png).apply { parentFile?.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("picture: $png")
            }
        }
    }

    private fun print(node: SemanticsNode, indent: String) {
        val c = node.config
        val parts = listOfNotNull(
            c.getOrNull(SemanticsProperties.Text)?.joinToString()?.let { "text=$it" },
            c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()?.let { "desc=$it" },
            c.getOrNull(SemanticsProperties.Role)?.let { "role=$it" },
            c.getOrNull(SemanticsProperties.TestTag)?.let { "tag=$it" },
        )
        if (parts.isNotEmpty()) println(indent + parts.joinToString(" "))
        node.children.forEach { print(it, "$indent  ") }
    }
}
