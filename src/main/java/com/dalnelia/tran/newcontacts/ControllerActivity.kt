package com.dalnelia.tran.newcontacts

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.SomethingWhenWrong
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.util.Constants
import com.dalnelia.tran.newcontacts.util.Screen
import com.dalnelia.tran.newcontacts.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * a invisible screen just to handle all type of action to call ContactDetail, Login, EditContactScreen
 */
class ControllerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        createContactAction(intent, application.baseContext)
    }

    private fun gotoContactDetail(id: Long) {
        val myIntent = Intent(Intent.ACTION_VIEW, "cc://${Screen.ContactDetail.route}/$id".toUri())
        startActivity(myIntent)
        finish()
    }

    private fun gotoLoginScreen() {
        val myIntent = Intent(Intent.ACTION_VIEW, "cc://${Screen.Login.route}".toUri())
        startActivity(myIntent)
        finish()
    }

    /**
     * Both query parts are joined with '&' even when one is empty: phone "555" alone yields
     * ?&phone=555, raw id 7 alone yields ?raw_contact_id=7&, and the defaults yield ?&. A raw id
     * of zero or below counts as absent, so the -1 default opens an empty editor.
     */
    private fun gotoEditScreen(phone: String = "", rawContactId: Long = -1L) {
        val id = if (rawContactId>0L) "raw_contact_id=$rawContactId" else ""
        val ph = if (phone.isNotEmpty()) "phone=$phone" else ""
        val myIntent = Intent(Intent.ACTION_VIEW, "cc://${Screen.EditContact.route}?${id}&${ph}".toUri())
        startActivity(myIntent)
        finish()
    }

    /**
     * Tab 1 is the default that every fallback path in createContactAction relies on.
     */
    private fun gotoAppWithTab(tab: Int = 1) {
        val myIntent = Intent(Intent.ACTION_VIEW, "cc://${Screen.HomeScreen.route}?tab=$tab".toUri())
        startActivity(myIntent)
        finish()
    }

    /**
     * A null accountName would be written as the literal text null; the only caller passes a
     * non-empty value.
     */
    private fun updatePassword(accountName: String?) {
        val myIntent = Intent(Intent.ACTION_VIEW, "cc://${Screen.UpdatePassword.route}?account_name=$accountName".toUri())
        startActivity(myIntent)
        finish()
    }

    private fun createContactAction(intent: Intent, applicationContext: Context) {
        // A null or unrecognised action falls to the else branch, which records the intent data
        // and opens the home screen.
        when (intent.action) {
            "com.android.contacts.action.QUICK_CONTACT", "android.provider.action.QUICK_CONTACT" -> {
                val mId = Util.getIntentViewContactId(intent)
                if (mId != null) {
                    // The intent names a contact; its details screen shows that contact's first raw contact.
                    lifecycleScope.launch {
                        // The repository returns pairs whose first element is the raw contact id;
                        // a failure or an empty list falls back to the home tab.
                        val raw = withContext(Dispatchers.IO) { ContactProviderRepo(this@ControllerActivity).getRawContactIdByContactId(mId) }
                        (raw as? MySuccess)?.value?.firstOrNull()?.let { gotoContactDetail(it.first) } ?: gotoAppWithTab()
                    }
                } else {
                    gotoAppWithTab()
                }
            }
            "android.intent.action.EDIT", "android.intent.action.INSERT_OR_EDIT", "android.intent.action.INSERT" -> {
                // A phone extra takes precedence over any data URI, so the editor opens with that
                // number.
                val phone = Util.getIntentData(intent.extras, "phone")
                if (phone != null) {
                    gotoEditScreen(phone)
                    return
                }
                val contentResolver = applicationContext.contentResolver
                val mImp = intent.data
                // The resolved MIME type decides whether the URI names an aggregate contact or a
                // single raw contact.
                val mType = intent.resolveType(contentResolver)
                if (ContactsContract.Contacts.CONTENT_ITEM_TYPE == mType && mImp != null) {
                    lifecycleScope.launch {
                        // parseId reads the trailing numeric path segment, e.g. .../contacts/15
                        // gives 15.
                        val id = ContentUris.parseId(mImp)
                        val result = withContext(Dispatchers.IO) {
                            ContactProviderRepo(this@ControllerActivity).getRawContactIdByContactId(id)
                        }
                        when (result) {
                            is MySuccess -> {
                                val list = result.value
                                // An aggregate contact can join several raw contacts: one is
                                // edited directly, several need the user to pick, and none opens a
                                // blank editor.
                                if (list.size == 1) {
                                    val rawId = list.first().first
                                    gotoEditScreen(rawContactId = rawId)
                                } else if (list.size>1) {
                                    val builder = AlertDialog.Builder(this@ControllerActivity)
                                    val title = builder.setTitle(R.string.title)
                                    // Dialog rows show each pair's second element in list order,
                                    // so the clicked index which maps straight back to
                                    // list[which].
                                    val listItems = list.map { it.second }.toTypedArray()
                                    title.setItems(listItems) { dialog, which ->
                                        try {
                                            gotoEditScreen(rawContactId = list[which].first)
                                        } catch (ex: Exception) {
                                            Util.shouldRecordException(ex)
                                        }
                                    }
                                    // Cancelling closes the controller without navigating;
                                    // choosing a row navigates and finishes through
                                    // gotoEditScreen.
                                    builder.setOnCancelListener { finish() }
                                    builder.create()
                                    builder.show()
                                } else {
                                    gotoEditScreen()
                                }
                            }
                            is MyError -> {
                                // A lookup failure is recorded and the user still gets an empty
                                // editor.
                                Util.shouldRecordException(result.error as Exception)
                                gotoEditScreen()
                            }
                        }
                    }
                    // Returning here keeps the fallback below from running while the coroutine is
                    // still pending.
                    return
                } else if (ContactsContract.RawContacts.CONTENT_ITEM_TYPE == mType && mImp != null) {
                    // A raw contact URI already carries the raw id, so no lookup is needed.
                    val id = ContentUris.parseId(mImp)
                    gotoEditScreen(rawContactId = id)
                    return
                }
                // Reached for any other MIME type or a missing data URI; the URI is appended to
                // the recorded message.
                Util.shouldRecordException(SomethingWhenWrong("EDIT_CONTACT_ACTION" + mImp))
                gotoEditScreen()
            }
            "login_scr" -> {
                gotoLoginScreen()
            }
            Constants.UPDATE_PASSWORD_ACTION -> {
                val extras = intent.getStringExtra("account_name")
                // Without an account name there is nothing to update, so the home screen opens
                // instead.
                if (extras.isNullOrEmpty()) gotoAppWithTab() else updatePassword(extras)
            }
            else -> {
                Util.shouldRecordException(SomethingWhenWrong("ACTION " + intent.data))
                gotoAppWithTab()
            }
        }
    }
}
