/*
 * Loads a raw contact's instant-messaging rows and the IM types a user can pick into immState. It
 * then applies UI edit events to that list and turns the edited list into provider inserts and
 * deletes. initImm fills both imms and originalImms, and insertUpdateIMM later compares the edited
 * imms against originalImms to decide what to write. Each entry is a string map keyed by Data
 * column names plus an "isShow" flag, and events find entries by their _ID value. Only the
 * repository reads run on Dispatchers.IO; event handling and submission run on the caller's
 * thread.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.imm

import android.content.ContentValues
import android.provider.BaseColumns
import android.provider.ContactsContract
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.insertContactData
import com.dalnelia.tran.newcontacts.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun EditContactViewModel.initImm() {
    if (editContactState.value.isEdit) {
        (withContext(Dispatchers.IO) {
            // Reads DATA1, TYPE, LABEL, _ID and HASH_ID for this raw contact's IM rows; a MyError
            // result leaves immState unchanged and is only logged.
            contactDetailRepo.getAllDataByRawId(
                applicationRepo.accountTypes,
                editContactState.value.rawId,
                ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE,
                arrayOf(ContactsContract.CommonDataKinds.Im.DATA1, ContactsContract.CommonDataKinds.Im.TYPE, ContactsContract.CommonDataKinds.Im.LABEL, BaseColumns._ID, ContactsContract.Data.HASH_ID)
            )
        }).let { ap ->
            if (ap is MySuccess) {
                val imms = ap.value.map {
                    // TYPE and LABEL are the data2 and data3 columns, so data3 is replaced by the
                    // display name from Util.getIMMType; a missing type falls back to TYPE_HOME,
                    // and a non-numeric data2 would throw on toInt.
                    it + mapOf("isShow" to "1", "data3" to (Util.getIMMType(applicationRepo.application, (it["data2"]?.toInt() ?: ContactsContract.CommonDataKinds.Im.TYPE_HOME), it["data3"])))
                }
                // an empty list still shows one blank entry
                immState.update {
                    // originalImms holds only the loaded rows, without the placeholder; the
                    // placeholder's fixed _ID is what events use to address it.
                    it.copy(imms = imms.ifEmpty { listOf(mapOf(BaseColumns._ID to "9999999999", ContactsContract.CommonDataKinds.Im.TYPE to ContactsContract.CommonDataKinds.Im.TYPE_HOME.toString(), ContactsContract.CommonDataKinds.Im.DATA1 to "", ContactsContract.CommonDataKinds.Im.LABEL to "", "isShow" to "1")) }, originalImms = imms)
                }
            } else if (ap is MyError) {
                Util.verboseLog(ap.error)
            }
        }
    }

    // default types
    val defaultTypes = (initTypes.map {
        // Each type becomes a pair of display name and type code, with the custom_ string passed
        // as the label used for TYPE_CUSTOM; distinctBy keeps the first pair when two codes give
        // the same name.
        Util.getIMMType(applicationRepo.application, it, applicationRepo.application.getString(R.string.custom_)) to it
    }).distinctBy { it.first }

    // load existing custom type labels
    (withContext(Dispatchers.IO) {
        contactDetailRepo.getAllDataByRawId(applicationRepo.accountTypes, -1, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE, arrayOf(ContactsContract.CommonDataKinds.Im.LABEL))
    }).let { result ->
        when (result) {
            is MySuccess -> {
                // Blank labels are dropped and duplicates collapse by text, each paired with
                // TYPE_CUSTOM; labels "Foo", "" and "Foo" yield the single pair ("Foo",
                // TYPE_CUSTOM).
                val customTypes = result.value.filter { it[ContactsContract.CommonDataKinds.Im.LABEL]?.isNotEmpty() == true }.distinctBy { it[ContactsContract.CommonDataKinds.Im.LABEL].toString() }.map { it[ContactsContract.CommonDataKinds.Im.LABEL].toString() to ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM }
                immState.update {
                    // Custom labels are listed ahead of the default types.
                    it.copy(types = customTypes.plus(defaultTypes))
                }
            }
            is MyError -> {
                // No IM rows anywhere yet: only the default types are offered.
                Util.verboseLog(result.error)
                immState.update { it.copy(types = defaultTypes) }
            }
        }
    }
}

/**
 * This function and the extension below both compile to a static onImmEvent(EditContactViewModel,
 * ImmEvent), so JvmName gives this one a distinct JVM name; it only forwards the call.
 */
@JvmName("onImmEventOf") fun onImmEvent(model: EditContactViewModel, event: ImmEvent) = model.onImmEvent(event)
fun EditContactViewModel.onImmEvent(event: ImmEvent) {
    when (event) {
        is ImmEvent.AddImmEvent -> {
            immState.update { it.copy(imms = immState.value.imms + immState.value.addEmptyImm()) }
        }
        is ImmEvent.RemoveImmEvent -> {
            // A map without _ID matches id -1, and a non-numeric _ID throws; removal only marks
            // the entry with isShow "-1" and keeps it in imms.
            val eventedIMM = immState.value.imms.find { (it[ContactsContract.CommonDataKinds.Im._ID]?.toLong() ?: -1L) == event.id }?.let {
                it + mapOf("isShow" to "-1")
            }
            eventedIMM?.run {
                // The updated entry is filtered out and re-appended, so it moves to the end of
                // imms; all entries sharing the id are removed but only the first is added back,
                // and no match means no update.
                val imms = immState.value.imms.filter { (it[ContactsContract.CommonDataKinds.Im._ID]?.toLong() ?: -1L) != event.id }.plus(this)
                immState.update { it.copy(imms = imms) }
            }
        }
        is ImmEvent.OnImmChange -> {
            val eventedIMM = immState.value.imms.find { (it[ContactsContract.CommonDataKinds.Im._ID]?.toLong() ?: -1L) == event.id }?.let {
                it + mapOf(ContactsContract.CommonDataKinds.Im.DATA1 to event.txt)
            }
            eventedIMM?.run {
                val imms = immState.value.imms.filter { (it[ContactsContract.CommonDataKinds.Im._ID]?.toLong() ?: -1L) != event.id }.plus(this)
                immState.update { it.copy(imms = imms) }
            }
        }
        is ImmEvent.OnTypeSelect -> {
            val eventedIMM = immState.value.imms.find { (it[ContactsContract.CommonDataKinds.Im._ID]?.toLong() ?: -1L) == event.id }?.let {
                // The type code is stored as a string, like every map value.
                it + mapOf(ContactsContract.CommonDataKinds.Im.LABEL to event.label) + mapOf(ContactsContract.CommonDataKinds.Im.TYPE to event.idType.toString())
            }
            eventedIMM?.run {
                val imms = immState.value.imms.filter { (it[ContactsContract.CommonDataKinds.Im._ID]?.toLong() ?: -1L) != event.id }.plus(this)
                immState.update { it.copy(imms = imms) }
            }
        }
    }
}

fun List<Map<String, String>>.convertImmsToListContentValues(rawId: Long): List<ContentValues> =
    map {
        ContentValues().apply {
            // Keys missing from the map are left out of the ContentValues rather than written as
            // null.
            it[ContactsContract.CommonDataKinds.Im.DATA1]?.let { value -> put(ContactsContract.CommonDataKinds.Im.DATA1, value) }
            it[ContactsContract.CommonDataKinds.Im.TYPE]?.let { value -> put(ContactsContract.CommonDataKinds.Im.TYPE, value) }
            it[ContactsContract.CommonDataKinds.Im.LABEL]?.let { value -> put(ContactsContract.CommonDataKinds.Im.LABEL, value) }
            // A rawId of 0 or below adds no RAW_CONTACT_ID.
            if (rawId > 0) {
                put(ContactsContract.Data.RAW_CONTACT_ID, rawId)
            }
            put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
        }
    }

fun EditContactViewModel.insertUpdateIMM(contactProviderRepo: ContactProviderRepo, mBackReference: Int, willSubmit: Boolean) {
    // Entries with an empty or missing DATA1 are left out of the edited side before it is compared
    // with originalImms.
    val (newInsert, newDelete) = Util.getPairInsertDeleteLists(immState.value.mapNewHash().filter { it[ContactsContract.CommonDataKinds.Im.DATA1].isNullOrEmpty().not() }, immState.value.originalImms)

    val hasChanged = editContactState.value.hasChanged
    // The "IMM" flag records whether any insert or delete is pending and is set even when
    // willSubmit is false.
    editContactState.update { it.copy(hasChanged = hasChanged + mapOf("IMM" to (newInsert.isNotEmpty() || newDelete.isNotEmpty()))) }
    if (willSubmit) {
        newInsert.convertImmsToListContentValues(editContactState.value.rawId).forEach {
            insertContactData(it, editContactState.value.isEdit, contactProviderRepo, mBackReference)
        }
        newDelete.forEach {
            // A row without _ID is deleted by id -1.
            contactProviderRepo.deleteContactDataById(Util.generateDataUriById(it[ContactsContract.CommonDataKinds.Im._ID]?.toLong() ?: -1))
        }
    }
}

/**
 * This order sets the order of the default types after deduplication.
 */
val initTypes = listOf(
    ContactsContract.CommonDataKinds.Im.TYPE_HOME,
    ContactsContract.CommonDataKinds.Im.TYPE_OTHER,
    ContactsContract.CommonDataKinds.Im.TYPE_WORK,
    ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM
)
