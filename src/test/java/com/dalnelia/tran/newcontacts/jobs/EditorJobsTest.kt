/*
 * Drives the contact editor end to end under Robolectric through the Compose UI of HomeActivity
 * and the image chooser, then checks what reached the contacts tables. Each test seeds data with
 * the Contacts helpers, launches an activity scenario, and acts on nodes it finds by text, content
 * description or semantics action. After the scenario closes, it reads the Data and RawContacts
 * tables back with rows and rawRows. setUp must run first: it fixes the screen qualifiers,
 * prepares Contacts, grants the home permissions and adds the app account that the editor offers
 * when creating. The photo helper passes activity results by hand: editor to chooser, chooser to
 * its crop request, then the chooser's result back to the editor.
 */
package com.dalnelia.tran.newcontacts.jobs

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.android.providers.media.MediaProvider
import com.dalnelia.tran.newcontacts.App
import com.dalnelia.tran.newcontacts.ControllerActivity
import com.dalnelia.tran.newcontacts.HomeActivity
import com.dalnelia.tran.newcontacts.image_chooser.ImageChooserActivity
import com.dalnelia.tran.newcontacts.repository.Contacts
import com.dalnelia.tran.newcontacts.services.SyncFramework
import com.dalnelia.tran.newcontacts.util.Constants
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The editor's jobs from the start, as Start launches the app: provider stand-in, permissions granted. */
@RunWith(RobolectricTestRunner::class)
class EditorJobsTest {
    /**
     * Added to the AccountManager shadow in setUp, so the editor's account choice lists it by this
     * name; create clicks that name to open the account popup.
     */
    private val account = Account("12345678", "com.dalnelia.tran.apps.contact_type")

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Runs before every test; the test methods assume the permissions and the account are already
     * present.
     */
    @Before
    fun setUp() {
        // A tall portrait screen, so the editor's fields and buttons are all laid out without
        // scrolling; create narrows the width again for its own dialog.
        RuntimeEnvironment.setQualifiers("w411dp-h2400dp-xhdpi")
        Contacts.setUp()
        // Granting every home permission up front keeps HomeActivity from stopping at a permission
        // request before it shows the contact list.
        shadowOf(Contacts.context as App).grantPermissions(*Constants.HOME_PERMISSIONS.toTypedArray())
        // The app's CardDAV account.
        SyncFramework.register(Contacts.context)
        shadowOf(AccountManager.get(Contacts.context)).addAccount(account)
    }

    /**
     * The activity is started by an explicit component, and the call returns only once a
     * "Contacts" text exists, so callers can click at once; callers close the scenario with use.
     */
    private fun home() = ActivityScenario.launch<HomeActivity>(Intent().setComponent(ComponentName(Contacts.context, HomeActivity::class.java)))
        .also { waitFor(hasText("Contacts")) }

    /**
     * Polls for up to ten seconds until at least one node matches, and fails the test with a
     * timeout otherwise; it never checks how many nodes match.
     */
    private fun waitFor(m: SemanticsMatcher) = compose.waitUntil(10_000) { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Matches by visible text or by content description, so icon buttons and labelled buttons are
     * reached alike, and clicks only the first match when several exist.
     */
    private fun click(text: String) = (hasText(text) or hasContentDescription(text)).let { waitFor(it); compose.onAllNodes(it).onFirst().performClick() }
    private val home = Home(compose)
    private fun field(label: String) = home.field(label)
    /**
     * Delegates to Home: a nullable node placed before the given one; typeOf below asserts it is
     * non-null.
     */
    private fun before(node: SemanticsNode) = home.before(node)
    /** The type button just before the field that holds this value. */
    private fun typeOf(value: String) = before(field(value).fetchSemanticsNode())!!.let { button ->
        compose.onNode(SemanticsMatcher("type of $value") { it.id == button.id })
    }
    /**
     * No waiting here, and onNode requires exactly one match, so this fails if the popup is not
     * already shown or holds the text twice.
     */
    private fun inPopup(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isPopup())).performClick()
    /**
     * Waits for the dialog first; like inPopup, it then fails if more than one dialog node carries
     * the text.
     */
    private fun inDialog(text: String) = (hasText(text) and hasAnyAncestor(isDialog())).let { waitFor(it); compose.onNode(it).performClick() }

    /**
     * Reads every Data row of one MIME type, ordered by _ID so the lists compare in insertion
     * order; each column is read with getString, so numeric columns such as a phone type come back
     * as text, e.g. "${Phone.TYPE_WORK}".
     */
    private fun rows(mime: String, vararg cols: String): List<List<String?>> =
        Contacts.context.contentResolver.query(Data.CONTENT_URI, cols, "${Data.MIMETYPE} = ?", arrayOf(mime), Data._ID)!!
            .use { c -> generateSequence { if (c.moveToNext()) cols.indices.map { c.getString(it) } else null }.toList() }

    /**
     * Same reading as rows, but over all raw contacts with no filter, ordered by _ID.
     */
    private fun rawRows(vararg cols: String): List<List<String?>> =
        Contacts.context.contentResolver.query(RawContacts.CONTENT_URI, cols, null, null, RawContacts._ID)!!
            .use { c -> generateSequence { if (c.moveToNext()) cols.indices.map { c.getString(it) } else null }.toList() }

    @Test
    fun create() {
        RuntimeEnvironment.setQualifiers("w320dp-h2400dp-xhdpi") // a dialog with a text field never settles wider (Robolectric #8460)
        home().use {
            click("Contacts")
            click("Create Contact")
            waitFor(hasText("First name"))
            // The app's account is chosen first; the phone's own account is picked instead.
            click(account.name)
            inPopup("Phone")
            field("First name").performTextInput("Anna")
            field("Last name").performTextInput("Berg")
            field("Company").performTextInput("Acme")
            field("Phone").performTextInput("5550100")
            // "Mobile" is the label of the phone's type button; choosing Work in its dialog is
            // what yields TYPE_WORK in data2 below.
            click("Mobile")
            inDialog("Work")
            click("Add email")
            field("Email").performTextInput("anna@example.com")
            // The email's type button is found through the field holding the typed address;
            // choosing Custom opens a text dialog whose input becomes the label stored in data3.
            typeOf("anna@example.com").performClick()
            inDialog("Custom")
            compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("Gym")
            inDialog("OK")
            click("Add event")
            // After "Add event", the first clickable node whose text is exactly empty is the new
            // event's date field; clicking it opens the DatePickerDialog read on the next line.
            compose.onAllNodes(hasClickAction() and hasText("")).onFirst().performClick()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
                // DatePickerDialog months are zero-based, so month index 4 becomes the 05 in the
                // text and row asserted below.
                updateDate(1990, 4, 17)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            click("Save")
            // A node with this text but no click action is on the details screen, not in the
            // editor, so the save has finished.
            waitFor(hasText("1990-05-17") and !hasClickAction()) // the details of the new contact
        }
        assertEquals(listOf(listOf("Phone", "null")), rawRows(RawContacts.ACCOUNT_NAME, RawContacts.ACCOUNT_TYPE))
        // In StructuredName rows, data2 is the given name and data3 the family name.
        assertEquals(listOf(listOf("Anna", "Berg")), rows(StructuredName.CONTENT_ITEM_TYPE, "data2", "data3"))
        assertEquals(listOf(listOf("Acme")), rows(Organization.CONTENT_ITEM_TYPE, "data1"))
        assertEquals(listOf(listOf("5550100", "${Phone.TYPE_WORK}")), rows(Phone.CONTENT_ITEM_TYPE, "data1", "data2"))
        // For Email, data2 holds the type and data3 the custom label, which is only kept with
        // TYPE_CUSTOM.
        assertEquals(listOf(listOf("anna@example.com", "${Email.TYPE_CUSTOM}", "Gym")), rows(Email.CONTENT_ITEM_TYPE, "data1", "data2", "data3"))
        assertEquals(listOf(listOf("1990-05-17")), rows(Event.CONTENT_ITEM_TYPE, "data1"))
    }

    /** Icon buttons without a text, in screen order: the editor's close, the details' back, edit, star, menu. */
    private fun icon(index: Int) = compose.onAllNodes(hasClickAction() and !hasText("", substring = true))[index].performClick()

    private fun openEditor(name: String, value: String) {
        click("Contacts")
        click(name)
        waitFor(hasText(value))
        // On the details screen, index 1 of the text-less clickable nodes is taken as the edit
        // button; the following wait for an editable field holding the value confirms the editor
        // opened.
        icon(1)
        waitFor(hasSetTextAction() and hasText(value))
    }

    @Test
    fun edit() {
        // named returns the raw contact id; row returns the new Data row's id, which the
        // assertions at the end compare as text against _id.
        val rawId = Contacts.named("Anna", "Berg")
        // The name row's _id is kept so the end of the test can check the rename updated that row
        // in place instead of replacing it.
        val nameRow = rows(StructuredName.CONTENT_ITEM_TYPE, "_id")
        val removed = Contacts.row(rawId, Phone.CONTENT_ITEM_TYPE, "data1" to "111", "data2" to Phone.TYPE_MOBILE)
        Contacts.row(rawId, Phone.CONTENT_ITEM_TYPE, "data1" to "222", "data2" to Phone.TYPE_HOME)
        val note = Contacts.row(rawId, Note.CONTENT_ITEM_TYPE, "data1" to "old")
        // Snapshot taken before any UI work; the Discard pass must leave the phone rows exactly
        // equal to it.
        val before = rows(Phone.CONTENT_ITEM_TYPE, "_id", "data1")
        home().use {
            // Nothing changed: close leaves at once.
            openEditor("Anna Berg", "old")
            compose.onNode(hasSetTextAction() and hasText("Anna")).assertExists()
            compose.onNode(hasSetTextAction() and hasText("222")).assertExists()
            icon(0)
            waitFor(hasContentDescription("Create Contact"))
            // Changed, then discarded; then changed and saved from the question.
            for (answer in listOf("Discard", "Save")) {
                openEditor("Anna Berg", "old")
                field("Anna").performTextReplacement("Anne")
                field("222").performTextReplacement("333")
                // The remove button just after the number (by its action: a touch at its centre did not reach it here).
                field("111").fetchSemanticsNode().let { f -> f.parent!!.children.let { row -> row[row.indexOfFirst { it.id == f.id } + 1] } }
                    .let { trash -> compose.onNode(SemanticsMatcher("trash") { it.id == trash.id }).performSemanticsAction(SemanticsActions.OnClick) }
                // Closing with unsaved changes asks a question instead of leaving; the answer is
                // clicked in that dialog.
                icon(0)
                inDialog(answer)
                if (answer == "Discard") {
                    waitFor(hasContentDescription("Create Contact"))
                    assertEquals(before, rows(Phone.CONTENT_ITEM_TYPE, "_id", "data1"))
                } else waitFor(hasText("333") and !hasSetTextAction())
            }
            // The details show the new name.
            waitFor(hasText("Anne Berg") and !hasSetTextAction())
        }
        val phones = rows(Phone.CONTENT_ITEM_TYPE, "_id", "data1")
        assertEquals(listOf("333"), phones.map { it[1] })
        // The removed number's row id must be gone, not merely blanked.
        assertFalse(removed.toString() in phones.map { it[0] })
        // The note was never touched in the editor, so its row keeps both its id and its value.
        assertEquals(listOf(listOf("$note", "old")), rows(Note.CONTENT_ITEM_TYPE, "_id", "data1")) // untouched
        assertEquals(nameRow, rows(StructuredName.CONTENT_ITEM_TYPE, "_id"))
    }

    /**
     * Writes a 4x4 RGB PNG with one coloured pixel and returns the exact bytes, so a stored blob
     * can be compared byte for byte; different rgb values give different files.
     */
    private fun png(file: File, rgb: Int): ByteArray {
        file.parentFile!!.mkdirs()
        ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, rgb) }, "png", file)
        return file.readBytes()
    }

    /**
     * Add photo → the chooser, started for result → its first recent image → the crop, answered as the crop activity
     * would: OK with a cropped image written to the output the app gave (returned), or cancelled, after which the
     * chooser stays open and is closed. The chooser's result goes back to the editor.
     */
    private fun photo(home: ActivityScenario<HomeActivity>, recent: File, crop: Boolean): ByteArray? {
        click("Add photo")
        lateinit var chooser: Intent
        // Takes the intent the editor started for a result, so the chooser can be launched with it
        // and its result handed back.
        home.onActivity { chooser = shadowOf(it).nextStartedActivityForResult.intent }
        var cropped: ByteArray? = null
        ActivityScenario.launchActivityForResult<ImageChooserActivity>(chooser).use { picker ->
            val inPicker = hasClickAction() and hasAnyAncestor(hasAnyDescendant(hasText("Select a photo")))
            // Images are the picker's clickables without a content description; the first is taken
            // as the most recent image.
            val image = inPicker and !SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription)
            waitFor(image)
            compose.onAllNodes(image).onFirst().performClick()
            picker.onActivity { a ->
                val request = shadowOf(a).nextStartedActivityForResult.intent
                assertEquals(Uri.fromFile(recent), request.data)
                val out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
                // Writes the cropped image to the output URI the app chose, the way a crop
                // activity would.
                if (crop) cropped = png(File(out.path!!), 0xff0000)
                // On cancel, the result carries no data intent, since takeIf yields null.
                shadowOf(a).receiveResult(request, if (crop) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                    Intent().putExtra(MediaStore.EXTRA_OUTPUT, out).takeIf { crop })
            }
            // After a cancelled crop, the picker stays open; its first clickable is taken as the
            // close button.
            if (!crop) compose.onAllNodes(inPicker).onFirst().performClick() // its close button
            compose.waitForIdle()
            // ActivityScenario.getResult waits for the chooser to finish, so its code and data are
            // ready to hand back.
            val result = picker.result
            // Delivers the chooser's result to HomeActivity against the same intent it started, as
            // the framework would.
            home.onActivity { shadowOf(it).receiveResult(chooser, result.resultCode, result.resultData) }
        }
        return cropped
    }

    @Test
    fun photoFromARecentImageIsCroppedShownAndSaved() {
        // Registers the media provider under MediaStore's authority, so the chooser can query the
        // recent image written next.
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        val recent = File(Environment.getExternalStorageDirectory(), "DCIM/beach.png").also { png(it, 0x00ff00) }
        val rawId = Contacts.named("Anna", "Berg")
        Contacts.row(rawId, Phone.CONTENT_ITEM_TYPE, "data1" to "555")
        // Without a photo, the avatar shows the first letter; its presence or absence tells
        // whether the editor took a photo.
        val letter = hasText("A") // the avatar without a photo
        var cropped: ByteArray? = null
        home().use {
            // A cancelled crop changes nothing: the letter stays and close leaves at once.
            openEditor("Anna Berg", "555")
            photo(it, recent, crop = false)
            compose.onNode(letter).assertExists()
            icon(0)
            waitFor(hasContentDescription("Create Contact"))
            // A cancelled crop followed by close must store no Photo row.
            assertEquals(listOf<List<String?>>(), rows(Photo.CONTENT_ITEM_TYPE, "_id"))
            // Cropped: the editor shows the photo in place of the letter, and save stores it.
            openEditor("Anna Berg", "555")
            cropped = photo(it, recent, crop = true)
            // The letter disappears once the editor shows the cropped photo in its place.
            compose.waitUntil(10_000) { compose.onAllNodes(letter).fetchSemanticsNodes().isEmpty() }
            click("Save")
            waitFor(hasText("555") and !hasSetTextAction())
        }
        Contacts.context.contentResolver.query(Data.CONTENT_URI, arrayOf(Data.RAW_CONTACT_ID, Photo.PHOTO),
            "${Data.MIMETYPE} = ?", arrayOf(Photo.CONTENT_ITEM_TYPE), null)!!.use { c ->
            assertEquals(1, c.count)
            c.moveToFirst()
            assertEquals(rawId, c.getLong(0))
            assertArrayEquals(cropped, c.getBlob(1))
        }
    }

    @Test
    fun insertIntentWithAPhone() {
        val other = Contacts.named("Bob", "Adams")
        // Fixed _ID 99999 for this existing row; the assertions expect it first in _ID order with
        // the inserted number after it, so the insert must neither reuse nor overwrite it.
        Contacts.row(other, Phone.CONTENT_ITEM_TYPE, Data._ID to 99999, "data1" to "999")
        val app = Contacts.context
        val insert = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
            .putExtra(ContactsContract.Intents.Insert.PHONE, "5550199").setComponent(ComponentName(app, ControllerActivity::class.java))
        // ControllerActivity handles the insert intent and starts the next activity, which is read
        // from the app shadow below.
        ActivityScenario.launch<ControllerActivity>(insert).close()
        // ControllerActivity hands over to the editor's deep link, which HomeActivity declares.
        val link = shadowOf(app as App).nextStartedActivity
        // The started link intent has no component; resolving it through the package manager finds
        // HomeActivity, and launching it then needs that explicit component.
        link.component = app.packageManager.resolveActivity(link, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) }
        ActivityScenario.launch<HomeActivity>(link).use {
            // The phone from the insert intent arrives pre-filled in an editable field.
            waitFor(hasSetTextAction() and hasText("5550199"))
            click("Save")
            waitFor(hasText("5550199") and !hasSetTextAction())
        }
        val phones = rows(Phone.CONTENT_ITEM_TYPE, "raw_contact_id", "_id", "data1")
        assertEquals(listOf("$other", "99999", "999"), phones.first())
        assertEquals(listOf("5550199"), phones.drop(1).map { it[2] })
        // Two raw contacts in all: the seeded one plus the one the insert created.
        assertEquals(2, rawRows("_id").size)
    }
}
