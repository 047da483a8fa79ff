package com.dalnelia.tran.newcontacts

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.android.providers.contacts.ContactsProvider
import com.android.providers.media.MediaProvider
import com.dalnelia.tran.newcontacts.jobs.Home
import com.dalnelia.tran.newcontacts.jobs.SyncPending
import com.dalnelia.tran.newcontacts.services.SyncFramework
import com.dalnelia.tran.newcontacts.util.Constants
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric (not a test: Surefire runs it only when asked with -Dtest=Start). It does Android's
 * part: registers the contacts- and media-provider stand-ins and the app's authenticator and sync adapter, starts the
 * local CardDAV server and points the login at it, launches an activity (HomeActivity, the launcher, unless
 * -Dstart.activity names another) with -Dstart.action and -Dstart.extras=k=v,…, puts the pictures of -Dstart.images
 * in the phone's storage, grants the permissions the app asks for at start and its notifications (-Dstart.grant=false
 * leaves them to the permissions gate), walks -Dstart.steps, prints what the screen shows, and draws it into
 * -Dstart.png. Meanwhile it runs each sync that the app asks for, printing its result, and
 * launches each activity that the app starts; the steps, the texts and the picture follow the activity on top.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [SyncPending::class])
class Start {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    /** The activities launched, bottom to top, each with the intent that started it. */
    private val shown = ArrayList<Pair<ActivityScenario<Activity>, Intent>>()
    /** The activity on top, while it lives. */
    private var top: Activity? = null
    private val onTop = SemanticsMatcher("on the activity on top") { node ->
        generateSequence((node.root as? ViewRootForTest)?.view?.context) { (it as? android.content.ContextWrapper)?.baseContext }
            .firstOrNull { it is Activity } === top
    }

    @Test
    fun start() {
        // At this width the app's dialogs with a text field settle under Robolectric (#8460); wider, they never do.
        RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers") ?: "w320dp-h780dp-xhdpi")
        if (System.getProperty("start.provider") != "false")
            Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        check(ProcessBuilder("bash", "tools/radicale.sh").inheritIO().start().waitFor() == 0)
        Constants.CONTACTS_URL = System.getProperty("contacts.url") ?: "http://127.0.0.1:5232"
        SyncFramework.register(app)
        // -Dstart.images=DIR: those pictures in the phone's storage, where the image chooser lists them.
        System.getProperty("start.images")?.let { File(it).copyRecursively(File(Environment.getExternalStorageDirectory(), "DCIM"), overwrite = true) }

        // As a person would on the first start, with the app's notifications on, unless -Dstart.grant=false shows the
        // permissions gate.
        if (System.getProperty("start.grant") != "false")
            shadowOf(app).grantPermissions(*(Constants.HOME_PERMISSIONS + Manifest.permission.POST_NOTIFICATIONS).toTypedArray())
        val intent = Intent().setComponent(ComponentName(app, System.getProperty("start.activity") ?: HomeActivity::class.java.name))
        System.getProperty("start.action")?.let { intent.action = it }
        System.getProperty("start.extras")?.split(",")?.filter { it.contains("=") }
            ?.forEach { intent.putExtra(it.substringBefore("="), it.substringAfter("=")) }

        shown += ActivityScenario.launchActivityForResult<Activity>(intent) to intent
        // Settings load off the main thread before the first screen shows; ControllerActivity hands on to another.
        runCatching { until(10_000) { host(); shows("") } }
        // -Dstart.steps="click:Text;type:Label=value;type:=value;back;wait:Text": clicks a text (or icon description) once it shows, types
        // into a field by its label or hint (or into the first field), goes back, waits until a text shows, taps the latest
        // notification, or sends an intent ("open:ACTION URI") to ControllerActivity as another app would.
        // A step that fails ends the steps; the screen is still shown.
        runCatching { System.getProperty("start.steps")?.split(";")?.filter { it.isNotBlank() }?.forEach { step ->
            val arg = step.substringAfter(":")
            println("step: $step")
            when (step.substringBefore(":")) {
                "click" -> { runCatching { until(10_000) { host(); arg.startsWith("#") || shows(arg) } }; click(arg) }
                "type" -> arg.substringBefore("=").let { label ->
                    if (label.isEmpty()) compose.onAllNodes(hasSetTextAction() and onTop).onFirst() else Home(compose).field(label, onTop)
                }.performTextInput(arg.substringAfter("="))
                // Back goes to the screen's own handler, else it closes the activity.
                "back" -> top?.let { a -> (a as? ComponentActivity)?.onBackPressedDispatcher?.takeIf { it.hasEnabledCallbacks() }?.onBackPressed() ?: a.finish() }
                "wait" -> until(60_000) { host(); shows(arg) }
                // Its content intent is sent and, as the shade does, an auto-cancel notification goes.
                "notification" -> app.getSystemService(NotificationManager::class.java)!!.let { manager ->
                    val latest = manager.activeNotifications.maxByOrNull { it.postTime } ?: error("no notification")
                    latest.notification.contentIntent.send()
                    if (latest.notification.flags and Notification.FLAG_AUTO_CANCEL != 0) manager.cancel(latest.tag, latest.id)
                }
                "open" -> app.startActivity(Intent(arg.substringBefore(" "), Uri.parse(arg.substringAfter(" ")))
                    .setClass(app, ControllerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            compose.waitForIdle()
            host()
        } }.onFailure { println("step failed: $it") }
        // A second for what the last step set going (a photo that loads and fades in) before the screen is shown; the
        // phone draws its frames meanwhile.
        runCatching { until(1_000) { host(); top?.let { draw(it) }; false } }
        compose.onAllNodes(isRoot() and onTop, useUnmergedTree = true).fetchSemanticsNodes(false).forEach { print(it, "") }
        val activity = top ?: return println("activity: none (the last one finished)")
        views(activity.window.decorView).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }
            .forEach { println("view: text=${it.text}") }
        println("activity: ${activity.javaClass.name}")
        val png = System.getProperty("start.png") ?: return
        File(png).apply { parentFile?.mkdirs() }.outputStream().use { draw(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: $png")
    }

    /** The activity's screen, as the phone draws it. */
    private fun draw(activity: Activity): Bitmap {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // Its dialogs and popups, each in its own window, where they show.
        compose.onAllNodes(isRoot() and onTop).fetchSemanticsNodes(false).mapNotNull { (it.root as? ViewRootForTest)?.view?.rootView }
            .filter { it !== view }.forEach { w ->
                val at = IntArray(2).also { w.getLocationOnScreen(it) }
                canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); w.draw(canvas); canvas.restore()
            }
        return bitmap
    }

    /**
     * Android's part between steps: runs each sync that the app asked for, launches each activity that it started, and
     * drops each that finished, handing its result to the one below.
     */
    private fun host() {
        SyncFramework.requested(app).forEach { println("sync: ${it.name}: ${SyncFramework.run(it) { done -> until(20_000, done) }}") }
        while (true) {
            val started = shadowOf(app).nextStartedActivity
            if (started != null) {
                val info = app.packageManager.resolveActivity(started, 0)?.activityInfo
                println("started: $started" + if (info == null) " (no activity here takes it)" else "")
                if (info != null) shown += ActivityScenario.launchActivityForResult<Activity>(Intent(started).setClassName(info.packageName, info.name)) to started
                continue
            }
            val done = shown.indexOfFirst { it.first.activity()?.isFinishing != false }
            if (done < 0 || shown.size == 1) break
            val (finished, request) = shown.removeAt(done)
            finished.close()
            shown.getOrNull(done - 1)?.first?.activity()?.let { shadowOf(it).receiveResult(request, finished.result.resultCode, finished.result.resultData) }
        }
        top = shown.last().first.activity()
    }

    private fun ActivityScenario<Activity>.activity(): Activity? =
        if (state == Lifecycle.State.DESTROYED) null else { var a: Activity? = null; onActivity { a = it }; a }

    /** The phone's clock, which runs on as time passes (a photo's fade-in ends); Robolectric's stands still otherwise. */
    private var clock = System.currentTimeMillis()

    private fun until(timeout: Long, done: () -> Boolean) = compose.waitUntil(timeout) {
        val now = System.currentTimeMillis()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock))
        clock = now
        done()
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Whether the activity on top shows [text] (or an icon so described), in its compose content or its views. */
    private fun shows(text: String) = compose.onAllNodes((hasText(text, substring = true) or hasContentDescription(text, substring = true)) and onTop).fetchSemanticsNodes(false).isNotEmpty() ||
        top?.let { a -> views(a.window.decorView).any { it.isShown && it is TextView && it.text.contains(text) && it.text.isNotEmpty() } } == true

    private fun click(text: String) {
        // "#N": the Nth button on screen, for icons without a text or description (the details' toolbar).
        text.takeIf { it.startsWith("#") }?.drop(1)?.toIntOrNull()?.let { return compose.onAllNodes(hasClickAction() and onTop)[it - 1].performClick().let {} }
        val nodes = compose.onAllNodes((hasText(text) or hasContentDescription(text)) and onTop)
        // Scrolled into view first, as a person would.
        if (nodes.fetchSemanticsNodes(false).isNotEmpty()) return nodes.onFirst().let { runCatching { it.performScrollTo() }; it.performClick(); Unit }
        val view = top?.let { a -> views(a.window.decorView).firstOrNull { it.isShown && ((it as? TextView)?.text?.toString() == text || it.contentDescription == text) } }
        // The view that a finger there would hit: the nearest clickable one, the text or a parent of it.
        checkNotNull(view) { "nothing on screen shows \"$text\"" }
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
    }

    private fun print(node: SemanticsNode, indent: String) {
        val c = node.config
        val parts = listOfNotNull(
            c.getOrNull(SemanticsProperties.Text)?.joinToString()?.let { "text=$it" },
            c.getOrNull(SemanticsProperties.EditableText)?.let { "field=$it" },
            c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString()?.let { "desc=$it" },
            c.getOrNull(SemanticsProperties.Role)?.let { "role=$it" },
            c.getOrNull(SemanticsProperties.TestTag)?.let { "tag=$it" },
        )
        if (parts.isNotEmpty()) println(indent + parts.joinToString(" "))
        node.children.forEach { print(it, "$indent  ") }
    }
}
