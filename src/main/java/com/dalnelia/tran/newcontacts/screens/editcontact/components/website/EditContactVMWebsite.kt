/*
 * Loads, edits and saves a contact's website rows for the edit screen, all as extensions on
 * EditContactViewModel that share its websiteState. initWebsite runs first: when editing, it fills
 * both websites and originalWebsites from the provider, and it builds the list for the type
 * picker. UI events then go through onWebsiteEvent, which rewrites rows matched by _id. On save,
 * insertUpdateWebsites compares the edited list with originalWebsites and records whether anything
 * changed. When submitting, it turns new rows into ContentValues for insert and deletes removed
 * rows by data id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.website

import android.content.ContentValues
import android.provider.ContactsContract
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.insertContactData
import com.dalnelia.tran.newcontacts.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

/**
 * Built-in website type codes for the picker; this order sets the order of the built-in entries,
 * which come after any custom labels.
 */
val initTypes = listOf(
    ContactsContract.CommonDataKinds.Website.TYPE_BLOG,
    ContactsContract.CommonDataKinds.Website.TYPE_HOME,
    ContactsContract.CommonDataKinds.Website.TYPE_WORK,
    ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE,
    ContactsContract.CommonDataKinds.Website.TYPE_PROFILE,
    ContactsContract.CommonDataKinds.Website.TYPE_FTP,
    ContactsContract.CommonDataKinds.Website.TYPE_OTHER,
    ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM
)

suspend fun EditContactViewModel.initWebsite() {
    if (editContactState.value.isEdit) {
        // The provider query runs on the IO dispatcher, and its MySuccess or MyError result is
        // matched back on the caller's context.
        when (val eventWebsite = withContext(Dispatchers.IO) {
            contactDetailRepo.getAllDataByRawId(
                applicationRepo.accountTypes,
                editContactState.value.rawId,
                ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE,
                arrayOf(
                    ContactsContract.CommonDataKinds.Website.URL,
                    ContactsContract.CommonDataKinds.Website.TYPE,
                    ContactsContract.CommonDataKinds.Website.LABEL,
                    "_id",
                    "hash_id"
                )
            )
        }) {
            is MySuccess -> {
                // Each row keeps its raw columns and gains isShow "1", so it starts visible. Its
                // LABEL is replaced by the display name from Util.getWebsiteType, so LABEL holds
                // the shown text for every type, not only custom ones.
                val websites =
                    eventWebsite.value.map {
                        // A missing TYPE falls back to TYPE_HOMEPAGE; a TYPE that is not numeric
                        // makes toInt throw.
                        val typeNumber = it[ContactsContract.CommonDataKinds.Website.TYPE]?.toInt()
                            ?: ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE
                        val label =
                            it[ContactsContract.CommonDataKinds.Website.LABEL]
                        it + mapOf("isShow" to "1") + mapOf(
                            ContactsContract.CommonDataKinds.Website.LABEL to Util.getWebsiteType(
                                applicationRepo.application,
                                typeNumber,
                                label
                            )
                        )

                    }

                // Both lists get the same loaded rows, so insertUpdateWebsites sees no difference
                // until an event edits websites.
                websiteState.update { state ->
                    state.copy(
                        websites = websites, originalWebsites = websites
                    )

                }
            }

            is MyError -> {
                Util.verboseLog(eventWebsite.error.toString())
            }
        }
    }

    // Initialize website types
    val websiteTypeList = initTypes.map {
        // Each built-in code becomes a display-name-to-code pair, and the custom code gets the
        // custom_ string as its label. distinctBy keeps only the first pair when two codes share a
        // display name.
        Util.getWebsiteType(
            applicationRepo.application, it, applicationRepo.application.getString(
                R.string.custom_
            )
        ) to it
    }.distinctBy { it.first }
    // This call passes rawId -1 and asks only for LABEL. The success branch treats the rows as a
    // pool of earlier labels that can be offered again.
    when (val eventWebsite = withContext(Dispatchers.IO) {
        contactDetailRepo.getAllDataByRawId(
            applicationRepo.accountTypes,
            -1,
            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE,
            arrayOf(ContactsContract.CommonDataKinds.Website.LABEL)
        )
    }) {
        is MySuccess -> {
            // Blank labels are dropped and duplicates are collapsed, so each earlier label appears
            // once, paired with the custom type code. These entries come before the built-in ones
            // in types.
            val customWebTypeList = eventWebsite.value.filter { !it[ContactsContract.CommonDataKinds.Website.LABEL].isNullOrEmpty() }
                .distinctBy {
                    it[ContactsContract.CommonDataKinds.Website.LABEL].toString()
                }
                .map {
                    it[ContactsContract.CommonDataKinds.Website.LABEL]
                        .toString() to ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM
                }
            websiteState.update { state ->
                state.copy(
                    types = customWebTypeList + websiteTypeList
                )
            }
        }

        is MyError -> {
            // No website rows anywhere yet: only the built-in types are offered.
            Util.verboseLog(eventWebsite.error)
            websiteState.update { it.copy(types = websiteTypeList) }
        }
    }
}

/**
 * This wrapper and the extension below both compile to static methods taking
 * (EditContactViewModel, WebsiteEvent). JvmName gives this one a different JVM name so the
 * signatures don't clash; it only forwards the event.
 */
@JvmName("onWebsiteEventOf") fun onWebsiteEvent(model: EditContactViewModel, event: WebsiteEvent) = model.onWebsiteEvent(event)
fun EditContactViewModel.onWebsiteEvent(websiteEvent: WebsiteEvent) {
    // Every branch except Add finds the row whose _id parses to the event id, and a row with no
    // _id compares as -1. An unmatched id leaves state unchanged. A matched row is rebuilt and
    // appended after the others, so editing a row moves it to the end of the list.
    when (websiteEvent) {
        is WebsiteEvent.AddWebsiteEvent -> {
            // The new row comes from addEmptyWebsite on the current state and is appended last.
            websiteState.update { state ->
                state.copy(
                    websites = websiteState.value.websites + websiteState.value.addEmptyWebsite()
                )
            }
        }

        is WebsiteEvent.OnTypeSelect -> {
            val id = websiteEvent.id
            val idType = websiteEvent.idType
            val label = websiteEvent.label
            val currentWebsite = websiteState.value.websites.find {
                (it["_id"]?.toLong() ?: -1) == id
            }
            if (currentWebsite != null) {
                // LABEL gets the picked text and TYPE gets the picked code as a string; for
                // example, idType 3 is stored as "3". Map plus overwrites the existing keys.
                val newWebsite = currentWebsite + mapOf(ContactsContract.CommonDataKinds.Website.LABEL to label) + mapOf(ContactsContract.CommonDataKinds.Website.TYPE to idType.toString())
                val newWebsiteList = websiteState.value.websites.filter {
                    (it["_id"]?.toLong() ?: -1) != id
                } + newWebsite
                websiteState.update { state ->
                    state.copy(
                        websites = newWebsiteList
                    )
                }
            }
        }

        is WebsiteEvent.OnWebsiteChange -> {
            val id = websiteEvent.id
            val txt = websiteEvent.txt
            val currentWebsite = websiteState.value.websites.find {
                (it["_id"]?.toLong() ?: -1) == id
            }
            if (currentWebsite != null) {
                // Only URL changes; type, label and _id are kept.
                val newWebsite = currentWebsite + mapOf(ContactsContract.CommonDataKinds.Website.URL to txt)
                val newWebsiteList = websiteState.value.websites.filter {
                    (it["_id"]?.toLong() ?: -1) != id
                } + newWebsite
                websiteState.update { state ->
                    state.copy(
                        websites = newWebsiteList
                    )
                }
            }
        }

        is WebsiteEvent.RemoveWebsiteEvent -> {
            val id = websiteEvent.id
            val currentWebsite = websiteState.value.websites.find {
                (it["_id"]?.toLong() ?: -1) == id
            }
            if (currentWebsite != null) {
                // Removal keeps the row and sets isShow to "-1", so the row stays in websites
                // carrying that flag instead of leaving the list.
                val deletedWebsite = currentWebsite + mapOf("isShow" to "-1")
                val newWebsiteList = websiteState.value.websites.filter {
                    (it["_id"]?.toLong() ?: -1) != id
                } + deletedWebsite
                websiteState.update { state ->
                    state.copy(
                        websites = newWebsiteList
                    )
                }
            }
        }
    }
}

/**
 * Builds one ContentValues per map, copying URL, TYPE and LABEL only when they are present; keys
 * such as _id, hash_id and isShow are not copied. The apply block never yields null, so mapNotNull
 * keeps every element and the output is the same size as the input.
 */
fun List<Map<String, String>>.convertWebsiteToListContentValues(rawId: Long): List<ContentValues> {
    return mapNotNull {
        ContentValues().apply {
            it[ContactsContract.CommonDataKinds.Website.URL]?.let { netWebsite ->
                put(
                    ContactsContract.CommonDataKinds.Website.URL,
                    netWebsite
                )
            }
            it[ContactsContract.CommonDataKinds.Website.TYPE]?.let { type ->
                put(
                    ContactsContract.CommonDataKinds.Website.TYPE,
                    type
                )
            }
            it[ContactsContract.CommonDataKinds.Website.LABEL]?.let { label ->
                put(
                    ContactsContract.CommonDataKinds.Website.LABEL,
                    label
                )
            }
            // RAW_CONTACT_ID is set only for a positive rawId. For 0 or -1 it is left out, and
            // linking the row falls to insertContactData, which receives the back reference.
            if (rawId > 0) {
                put(
                    ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID,
                    rawId
                )
            }
            // MIMETYPE is always set, so the data row is stored as a website entry.
            put(
                ContactsContract.CommonDataKinds.Website.MIMETYPE,
                ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
            )

        }
    }
}

/**
 * Compares the edited rows with originalWebsites on every call and updates the hasChanged flag; it
 * writes to the provider only when willSubmit is true.
 */
fun EditContactViewModel.insertUpdateWebsites(contactProviderRepo: ContactProviderRepo, mBackReference:Int, willSubmit: Boolean) {
    // create new list of websites
    val newWebsiteList = websiteState.value.mapNewHash().filter {
        // data1 is the Website.URL column, so rows with no URL are neither inserted nor counted as
        // changes.
        !it["data1"].isNullOrEmpty()
    }

    // Compare to original list
    val pairWebsites = Util.getPairInsertDeleteLists(
        newWebsiteList,
        websiteState.value.originalWebsites
    )
    // hasChanged is read before the update, and map plus replaces any earlier website entry. For
    // example, {phone=true} becomes {phone=true, website=false} when neither list has rows.
    val hasChanged = editContactState.value.hasChanged
    val isChangedWebsite = pairWebsites.first.isNotEmpty() || pairWebsites.second.isNotEmpty()
    // Update websites in hasChanged Map to determine if the change button should be shown.
    editContactState.update { state ->
        state.copy(hasChanged = hasChanged + mapOf("website" to isChangedWebsite))
    }
    if (willSubmit) {
        // Insert the new websites
        pairWebsites.first.map {
            // Each inserted row is wrapped in a one-element list, so it[0] is its only
            // ContentValues.
            listOf(it).convertWebsiteToListContentValues(
                editContactState.value.rawId
            )
        }.forEach {
            insertContactData(
                it[0],
                editContactState.value.isEdit,
                contactProviderRepo,
                mBackReference
            )
        }

        // Delete the removed item
        pairWebsites.second.map {
            // A removed row with no _id maps to id -1 before its data URI is built.
            val id = it["_id"]?.toLong() ?: -1
            Util.generateDataUriById(id)
        }.forEach {
            contactProviderRepo.deleteContactDataById(it)
        }
    }
}
