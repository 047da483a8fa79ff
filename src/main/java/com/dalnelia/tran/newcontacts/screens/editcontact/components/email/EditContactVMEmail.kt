/*
 * Loads the e-mail rows of the contact being edited and builds the label choices: the built-in
 * types plus every custom label already used on any contact. It then applies UI events to
 * `emailState`, and on save writes provider inserts and deletes. Rows are `Map<String, String>`
 * keyed by provider column names, plus an `isShow` flag. `initEmail` fills both `emails` and
 * `originEmails`. `insertUpdateEmail` later compares the edited rows with those originals, so it
 * relies on `initEmail` having run first.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.email

import android.content.ContentValues
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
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
 * Order matters: after `distinctBy` in `initEmail`, the first type code giving a label keeps it.
 */
private val initTypes = listOf(
    ContactsContract.CommonDataKinds.Email.TYPE_HOME,
    ContactsContract.CommonDataKinds.Email.TYPE_OTHER,
    ContactsContract.CommonDataKinds.Email.TYPE_WORK,
    ContactsContract.CommonDataKinds.Email.TYPE_MOBILE,
    ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM
)

fun getInitTypes() = initTypes

/**
 * Existing rows are loaded only when editing; the type list is built in both cases.
 */
suspend fun EditContactViewModel.initEmail() {
    if (editContactState.value.isEdit) {
        val res = withContext(Dispatchers.IO) {
            contactDetailRepo.getAllDataByRawId(
                applicationRepo.accountTypes,
                editContactState.value.rawId,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                arrayOf(
                    ContactsContract.CommonDataKinds.Email.DATA,
                    ContactsContract.CommonDataKinds.Email.DATA2,
                    ContactsContract.CommonDataKinds.Email.DATA3,
                    ContactsContract.Data._ID,
                    "hash_id",
                )
            )
        }

        when (res) {
            is MySuccess -> {
                // Each row is marked visible (`isShow` = "1"), and its DATA3 is replaced with the
                // display label for its type. A missing DATA2 is treated as `TYPE_MOBILE`.
                val emails = res.value.map {
                    val type = Util.getEmailType(
                        applicationRepo.application,
                        it[ContactsContract.CommonDataKinds.Email.DATA2]?.toInt()
                            ?: ContactsContract.CommonDataKinds.Email.TYPE_MOBILE,
                        it[ContactsContract.CommonDataKinds.Email.DATA3]
                    )
                    it + mapOf("isShow" to "1") + mapOf(ContactsContract.CommonDataKinds.Email.DATA3 to type)
                }
                // Both lists start identical, so the save diff finds nothing until the user edits
                // something.
                emailState.update { it.copy(emails = emails, originEmails = emails) }
            }

            is MyError -> {
                Util.verboseLog(res.error)
            }

            else -> {
            }
        }
    }
    // Builds (label, type code) pairs for the picker. Any two codes that resolve to the same label
    // collapse to the earlier one in `initTypes`.
    val types = initTypes.map {
        Util.getEmailType(
            applicationRepo.application,
            it,
            applicationRepo.application.getString(R.string.custom_)
        ) to it
    }.distinctBy { it.first }

    // rawId -1 queries the custom labels across all contacts
    val allCustomTypesRes = withContext(Dispatchers.IO) {
        contactDetailRepo.getAllDataByRawId(
            applicationRepo.accountTypes,
            -1L,
            Email.CONTENT_ITEM_TYPE,
            arrayOf(
                Email.DATA3,
            )
        )
    }
    when (allCustomTypesRes) {
        is MySuccess -> {
            val customTypes = allCustomTypesRes.value.filter {
                val data3 = it[Email.DATA3]
                data3 != null && data3.isNotEmpty()
            }
            // Custom labels get code 0 and are placed before the built-ins. A custom label spelled
            // like a built-in label therefore wins. For example, a stored "Work" yields ("Work",
            // 0), and the built-in ("Work", `TYPE_WORK`) pair is dropped.
            emailState.update { emailState -> emailState.copy(types = (customTypes.map { (it[Email.DATA3] as String) to 0 } + types).distinctBy { it.first }) }
        }

        is MyError -> {
            // No e-mail rows anywhere yet: only the built-in types are offered.
            Util.verboseLog(allCustomTypesRes.error)
            emailState.update { it.copy(types = types) }
        }

        else -> {}
    }
}

/**
 * The extension below compiles to the same JVM signature (model, event), so this plain-function
 * form needs its own JVM name.
 */
@JvmName("onEmailEventOf") fun onEmailEvent(model: EditContactViewModel, event: EmailEvent) = model.onEmailEvent(event)
fun EditContactViewModel.onEmailEvent(event: EmailEvent) {
    emailState.run {
        when (event) {
            is EmailEvent.AddEmailEvent -> {
                update { it.copy(emails = it.emails + it.addEmptyEmail()) }
            }

            is EmailEvent.RemoveEmailEvent -> {
                val id = event.id
                // Elvis binds tighter than `==`, so a row without `_ID` compares as -1. An event
                // id of -1 therefore matches the first such row.
                value.emails.find { it[ContactsContract.Data._ID]?.toLong() ?: -1L == id }?.let {
                    // Removal keeps the row with `isShow` = "-1" instead of dropping it. The
                    // filter removes every row with that id and appends the marked one, which
                    // moves it to the end of the list.
                    val newEmail = it + mapOf("isShow" to "-1")
                    val emails = value.emails.filter { email ->
                        email[ContactsContract.Data._ID]?.toLong() ?: -1L != id
                    } + newEmail

                    update { state -> state.copy(emails = emails) }
                }
            }

            is EmailEvent.OnEmailChange -> {
                val id = event.id
                value.emails.find { it[ContactsContract.Data._ID]?.toLong() ?: -1L == id }?.let {
                    // The edited row is appended after filtering, so each edit moves that row to
                    // the end of the list.
                    val newEmail = it + mapOf(ContactsContract.CommonDataKinds.Email.DATA to event.txt)
                    val emails = value.emails.filter { email ->
                        email[ContactsContract.Data._ID]?.toLong() ?: -1L != id
                    } + newEmail

                    update { state -> state.copy(emails = emails) }
                }
            }

            is EmailEvent.OnTypeSelect -> {
                val id = event.id
                value.emails.find { it[ContactsContract.Data._ID]?.toLong() ?: -1L == id }?.let {
                    // The chosen label goes to DATA3 and the numeric type code goes to DATA2 as a
                    // string.
                    val newEmail =
                        it + mapOf(ContactsContract.CommonDataKinds.Email.DATA3 to event.label) +
                                mapOf(ContactsContract.CommonDataKinds.Email.DATA2 to event.idType.toString())
                    val emails = value.emails.filter { email ->
                        email[ContactsContract.Data._ID]?.toLong() ?: -1L != id
                    } + newEmail

                    update { state -> state.copy(emails = emails) }
                }
            }
        }
    }
}

/**
 * Keys absent from a row are simply not put. `RAW_CONTACT_ID` is set only for a positive `rawId`;
 * 0 or -1 leaves it out.
 */
fun List<Map<String, String>>.toEmailContentValues(rawId: Long): List<ContentValues> {
    return this.map {
        ContentValues().apply {
            it[ContactsContract.CommonDataKinds.Email.DATA]?.let {
                put(ContactsContract.CommonDataKinds.Email.DATA, it)
            }
            it[ContactsContract.CommonDataKinds.Email.DATA2]?.let {
                put(ContactsContract.CommonDataKinds.Email.DATA2, it)
            }
            it[ContactsContract.CommonDataKinds.Email.DATA3]?.let {
                put(ContactsContract.CommonDataKinds.Email.DATA3, it)
            }
            if (rawId > 0) put(
                ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                rawId
            )
            put(
                ContactsContract.CommonDataKinds.Email.MIMETYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
            )
        }
    }
}

fun EditContactViewModel.insertUpdateEmail(
    contactProviderRepo: ContactProviderRepo,
    mBackReference: Int,
    willSubmit: Boolean
) {
    // Rows with an empty or missing address are dropped before the diff, so clearing a field
    // removes that e-mail.
    val newEmails = emailState.value.mapNewHash().filter { !it[Email.DATA].isNullOrEmpty() }

    val (insertEmail, deleteEmails) = Util.getPairInsertDeleteLists(
        newEmails,
        emailState.value.originEmails
    )

    // Records under the "email" key whether anything would be inserted or deleted, even when
    // nothing is submitted.
    editContactState.update {
        it.copy(
            hasChanged = it.hasChanged + ("email" to (insertEmail.isNotEmpty() || deleteEmails.isNotEmpty()))

        )
    }

    // Provider writes happen only when `willSubmit` is true; otherwise the call just updates
    // `hasChanged`.
    if (willSubmit) {
        insertEmail.toEmailContentValues(editContactState.value.rawId).forEach {
            insertContactData(
                it,
                editContactState.value.isEdit,
                contactProviderRepo,
                mBackReference
            )
        }

        deleteEmails.forEach {
            // `Phone._ID` is the same "_id" column as for e-mail rows. A row without it yields id
            // -1.
            val idItem = it[Phone._ID]?.toLong() ?: -1L
            val uri = Util.generateDataUriById(
                idItem
            )
            contactProviderRepo.deleteContactDataById(uri)
        }
    }
}
