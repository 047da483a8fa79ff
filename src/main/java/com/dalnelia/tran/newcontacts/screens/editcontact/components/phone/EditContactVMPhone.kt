/*
 * Keeps the edit screen's phone rows in phoneState as string maps and turns them into
 * contact-provider writes. initPhone loads existing rows in edit mode, can seed a row from an
 * incoming number, and builds the type picker list. onPhoneEvent edits rows by swapping out the
 * map whose "_id" matches the event id. insertUpdatePhone compares the current rows with
 * originalPhones and records in editContactState whether phones changed. Only when submitting does
 * it insert and delete data rows through ContactProviderRepo.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone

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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The order here becomes the default order of the type picker, and TYPE_CUSTOM is included so a
 * custom entry is offered.
 */
val initTypes = listOf(
    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
    ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
    ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
    ContactsContract.CommonDataKinds.Phone.TYPE_MAIN,
    ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME,
    ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK,
    ContactsContract.CommonDataKinds.Phone.TYPE_PAGER,
    ContactsContract.CommonDataKinds.Phone.TYPE_OTHER,
    ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM,
)
/**
 * Runs two IO reads: this raw contact's phone rows (edit mode only) and the LABEL column with
 * rawId -1L. It fills phones, originalPhones and types.
 */
suspend fun EditContactViewModel.initPhone(phoneIntent: String) {
    if (editContactState.value.isEdit) {
        val res = withContext(Dispatchers.IO) {
            return@withContext contactDetailRepo.getAllDataByRawId(
                applicationRepo.getAccountTypes(),
                editContactState.value.rawId,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.LABEL,
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.HASH_ID
                )
            )
        }
        when (res) {
            is MySuccess -> {
                val phones = res.value.map {
                    // In ContactsContract, "data2" and "data3" are the columns behind Phone.TYPE
                    // and Phone.LABEL. A missing type falls back to TYPE_MOBILE before the label
                    // is worked out.
                    val type = it["data2"]?.toInt() ?: ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                    val label = it["data3"]
                    // Later map entries override earlier ones, so "data3" now holds the display
                    // text from Util.getPhoneType rather than the stored label. "isShow" "1" marks
                    // the row as visible.
                    it + mapOf("isShow" to "1") + mapOf("data3" to Util.getPhoneType(applicationRepo.application,type, label))
                }
                // Both lists start identical, so a save with no edits finds nothing to insert or
                // delete.
                phoneState.update {
                    it.copy(
                        phones = phones, originalPhones = phones
                    )
                }
            }

            is MyError -> {
                // On a failed read the error is only logged and the phone state is left as it was.
                Util.verboseLog(res.error.toString())
            }
        }
    }
    // A number passed in (a new contact) replaces the blank phone row. It is not stored yet, so it
    // stays out of the original list and is inserted on save.
    if (phoneIntent.isNotEmpty()) {
        // The row gets a fixed "_id" because every onPhoneEvent branch finds its row by parsing
        // "_id" to a Long.
        val phoneData = listOf(
            mapOf(
                ContactsContract.CommonDataKinds.Phone.NUMBER to phoneIntent,
                ContactsContract.CommonDataKinds.Phone.TYPE to ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE.toString(),
                "isShow" to "1",
                "data3" to Util.getPhoneType(
                    applicationRepo.application,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                    "label"
                ),
                "_id" to "99999"
            )
        )
        phoneState.update {
            it.copy(
                phones = phoneData
            )
        }
    }
    // Each type is paired with its display text. distinctBy keeps only the first type for each
    // text, so two types that render the same leave one picker entry.
    val listDefaultType = initTypes.map {
        Util.getPhoneType(
            applicationRepo.application,
            it,
            applicationRepo.application.getString(R.string.custom_)
        ) to it
    }.distinctBy { it.first }

    // The same repository call with rawId -1L, asking only for LABEL. Its non-empty labels become
    // extra picker entries.
    val mColletion = withContext(Dispatchers.IO) {
        return@withContext contactDetailRepo.getAllDataByRawId(
            applicationRepo.getAccountTypes(),
            -1L,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            arrayOf(
                ContactsContract.CommonDataKinds.Phone.LABEL
            )
        )
    }
    when (mColletion) {
        is MySuccess -> {
            // Stored labels are paired with 0, which is Phone.TYPE_CUSTOM, and placed before the
            // defaults. distinctBy keeps the first pair for a given text, so a stored label equal
            // to a default's text maps to 0, not the default type.
            val listType = mColletion.value.filter { !it[ContactsContract.CommonDataKinds.Phone.LABEL].isNullOrEmpty() }
                .map { it[ContactsContract.CommonDataKinds.Phone.LABEL].toString() to 0 } + listDefaultType
            phoneState.update { it.copy(types = listType.distinctBy { it.first }) }
        }

        is MyError -> {
            // If the label query fails, the picker offers only the built-in types.
            phoneState.update { it.copy(types = listDefaultType) }
        }
    }
}

/**
 * In each edit branch, the first row whose "_id" parses to the event id is copied with the change.
 * The list is then rebuilt without every row having that id, and the copy is appended. The edited
 * row therefore moves to the end, and if no row matches the state is unchanged. A missing "_id"
 * counts as -1.
 */
fun EditContactViewModel.onPhoneEvent(event: PhoneEvent) {
    when (event) {
        is PhoneEvent.AddPhoneEvent -> {
            phoneState.update {
                it.copy(
                    phones = phoneState.value.phones + phoneState.value.addEmptyPhone()
                )
            }
        }

        is PhoneEvent.OnTypeSelect -> {
            val id = event.id
            val idType = event.idType
            val label = event.label
            val currentPhones = phoneState.value.phones
            val phone = currentPhones.firstOrNull {
                (it["_id"]?.toLong() ?: -1L) == id
            }
            if (phone != null) {
                // Both LABEL and TYPE are replaced. The type code is stored as a string because
                // the row maps hold only strings.
                val newPhone =
                    phone + mapOf(ContactsContract.CommonDataKinds.Phone.LABEL to label) + mapOf(
                        ContactsContract.CommonDataKinds.Phone.TYPE to idType.toString()
                    )
                val newPhones = currentPhones.filter { (it["_id"]?.toLong() ?: -1L) != id } + newPhone
                phoneState.update {
                    it.copy(
                        phones = newPhones
                    )
                }
            }
        }

        is PhoneEvent.RemovePhoneEvent -> {
            val id = event.id
            val currentPhones = phoneState.value.phones
            val phone = currentPhones.firstOrNull {
                (it["_id"]?.toLong() ?: -1L) == id
            }
            if (phone != null) {
                // A removed row is kept, marked "isShow" "-1", rather than dropped from the list.
                val newPhone = phone + mapOf("isShow" to "-1")
                val newPhones = currentPhones.filter { (it["_id"]?.toLong() ?: -1L) != id } + newPhone
                phoneState.update {
                    it.copy(
                        phones = newPhones
                    )
                }

            }
        }

        is PhoneEvent.OnPhoneChange -> {
            val id = event.id
            val txt = event.txt
            val currentPhones = phoneState.value.phones
            val phone = currentPhones.firstOrNull {
                (it["_id"]?.toLong() ?: -1L) == id
            }
            if (phone != null) {
                val newPhone = phone + mapOf(ContactsContract.CommonDataKinds.Phone.NUMBER to txt)
                val newPhones = currentPhones.filter { (it["_id"]?.toLong() ?: -1L) != id } + newPhone
                phoneState.update {
                    it.copy(
                        phones = newPhones
                    )
                }
            }
        }
    }
}

/**
 * Maps each row to one ContentValues in the same order. Only the number, type and label keys that
 * the row has are copied, and MIMETYPE is always set to the phone item type.
 */
fun List<Map<String, String>>.convertListPhoneToListContentValues(rawId: Long): List<ContentValues> {
    return this.map {
        val values = ContentValues()
        it[ContactsContract.CommonDataKinds.Phone.NUMBER]?.let {
            values.put(
                ContactsContract.CommonDataKinds.Phone.NUMBER, it
            )
        }
        it[ContactsContract.CommonDataKinds.Phone.TYPE]?.let {
            values.put(
                ContactsContract.CommonDataKinds.Phone.TYPE, it
            )
        }
        it[ContactsContract.CommonDataKinds.Phone.LABEL]?.let {
            values.put(
                ContactsContract.CommonDataKinds.Phone.LABEL, it
            )
        }
        // For rawId 0 or below, no RAW_CONTACT_ID is put here.
        if (rawId > 0) {
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId)
        }
        values.put(
            ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        )
        values
    }
}

/**
 * Rows whose number is null or empty are dropped before the diff, so a blank row is never
 * inserted.
 */
fun EditContactViewModel.insertUpdatePhone(
    contactProviderRepo: ContactProviderRepo,
    mBackReference: Int,
    willSubmit: Boolean
) {
    val newPhones = phoneState.value.mapNewHash().filter {
        it[ContactsContract.CommonDataKinds.Phone.NUMBER].isNullOrEmpty().not()
    }
    val willInserta = newPhones.filter {
        it[ContactsContract.CommonDataKinds.Phone.NUMBER].isNullOrEmpty()
            .not()
    }
    // The first list of the returned pair is inserted and the second is deleted, both checked
    // against originalPhones.
    val res = Util.getPairInsertDeleteLists(
        willInserta,
        phoneState.value.originalPhones
    )
    val willInsert = res.first
    val willDelete = res.second
    val hasChanged = editContactState.value.hasChanged
    // Records the "phone" flag even when willSubmit is false. For example, one edited number makes
    // willInsert non-empty and sets "phone" to true.
    editContactState.update {
        it.copy(hasChanged = hasChanged + mapOf("phone" to (willInsert.isNotEmpty() || willDelete.isNotEmpty())))
    }
    if (willSubmit) {
        // Each new row is passed with isEdit and mBackReference, since RAW_CONTACT_ID may be
        // absent for a new contact.
        willInsert.convertListPhoneToListContentValues(editContactState.value.rawId).forEach {
            insertContactData(
                it,
                editContactState.value.isEdit,
                contactProviderRepo,
                mBackReference
            )
        }
        willDelete.forEach {
            // Deletes by the row's Data._ID, using -1 when the row has none.
            val id = it[ContactsContract.Data._ID]?.toLong() ?: -1L
            contactProviderRepo.deleteContactDataById(Util.generateDataUriById(id))
        }
    }

}
