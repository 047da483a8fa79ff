/*
 * Saves the edit-contact screen's data to the contacts provider as one batch of
 * ContentProviderOperations. saveContact launches insertUpdateContact off the main thread. That
 * function queues an insert or update of the raw contact row, runs each field helper in a fixed
 * order, then executes the queued batch. The same pass with willSubmit false only records
 * per-section flags in hasChanged and executes nothing. For a new contact, data rows reach the raw
 * contact insert through a back-reference index.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.providers.ExecuteType
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.contactDataUpdateOp2
import com.dalnelia.tran.newcontacts.providers.newInsertCpo
import com.dalnelia.tran.newcontacts.providers.newUpdateCpo
import com.dalnelia.tran.newcontacts.screens.editcontact.components.address.insertOrUpdateAddress
import com.dalnelia.tran.newcontacts.screens.editcontact.components.email.insertUpdateEmail
import com.dalnelia.tran.newcontacts.screens.editcontact.components.event.insertUpdateEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.group.insertUpdateGroup
import com.dalnelia.tran.newcontacts.screens.editcontact.components.imm.insertUpdateIMM
import com.dalnelia.tran.newcontacts.screens.editcontact.components.name.insertUpdateName
import com.dalnelia.tran.newcontacts.screens.editcontact.components.note.insertUpdateNote
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.insertUpdatePhone
import com.dalnelia.tran.newcontacts.screens.editcontact.components.relation.insertUpdateRelations
import com.dalnelia.tran.newcontacts.screens.editcontact.components.website.insertUpdateWebsites
import com.dalnelia.tran.newcontacts.util.Util
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

/**
 * Returns as soon as the coroutine is launched, not when the save finishes. Callers learn the
 * outcome only through postAction, which gets true when any section changed.
 */
suspend fun EditContactViewModel.saveContact(willSubmit: Boolean, postAction: ((Boolean) -> Unit)? = null) {
    this.viewModelScope.launch {
        val result = withContext(Dispatchers.IO) {
            insertUpdateContact(willSubmit)
        }

        // The result is null when willSubmit is false, so no state changes, yet postAction still
        // runs. A caller can use this to ask whether anything was edited without saving.
        result?.apply {
            if (this is MySuccess) {
                when (value) {
                    is ExecuteType.InsertType -> {
                        // The insert URI ends in the new raw contact's id; with isEdit set, later
                        // saves take the update path. The screen opens the saved contact.
                        val id = ContentUris.parseId((value as ExecuteType.InsertType).uri)
                        editContactState.update {
                            it.copy(rawId = id, isEdit = true, insertedRawContactId = id)
                        }
                    }
                    is ExecuteType.UpdateType -> {
                        editContactState.update {
                            // An update keeps the existing rawId, so copying it gives
                            // insertedRawContactId the same meaning after either path.
                            it.copy(insertedRawContactId = it.rawId)
                        }
                    }
                }
                Util.verboseLog("Update/Insert success")
            } else if (this is MyError) {
                Util.verboseLog(error)
                Util.verboseLog("Update/Insert fail")
                // Leaving here skips postAction, so a failed save never reports changes.
                return@launch
            }
        }

        if (postAction != null) {
            Util.verboseLog(editContactState.value.hasChanged)
            // True when any section reports a change
            postAction(editContactState.value.hasChanged.values.any { it })
        }
    }



}

/**
 * With willSubmit false, the field helpers still run so they can record hasChanged, but no batch
 * runs and null is returned. saveContact then skips result handling.
 */
suspend fun EditContactViewModel.insertUpdateContact(willSubmit: Boolean): ResultAp<ExecuteType, Exception>? {
    return withContext(Dispatchers.IO) {
        // This is read before the raw-contact operation is queued and is handed to every field
        // helper as the back-reference index. insertContactData uses it to fill RAW_CONTACT_ID
        // from that operation's result for a new contact.
        val batchSize =
            contactDetailRepo.getContactProviderRepo().batchSize()
        if (willSubmit) {
            val contentValues = ContentValues()

            // selectAccount is nullable; with no selection, neither account column is put.
            selectAccountState.value.selectAccount.apply {
                this?.first?.apply {
                    Util.putNoneNull(contentValues, ContactsContract.RawContacts.ACCOUNT_TYPE, type)
                    Util.putNoneNull(contentValues, ContactsContract.RawContacts.ACCOUNT_NAME, name)
                }
            }

            // SYNC2 gets a formatted save time and SYNC3 below a microsecond timestamp; both are
            // rewritten on every submit, whether insert or update.
            Util.putNoneNull(contentValues, ContactsContract.RawContacts.SYNC2, Util.nowTimeSecondToString("E, dd MMM yyyy HH:mm:ss z"))
            Util.putNoneNull(contentValues, ContactsContract.RawContacts.SOURCE_ID, applicationRepo.getApplication().packageName)
            // DIRTY
            Util.putNoneNull(contentValues, ContactsContract.RawContacts.DIRTY, "1")

            // SYNC4 gets a random UUID only on insert, so it stays fixed across later edits. The
            // state keeps it for the group memberships queued below.
            if (!editContactState.value.isEdit) {
                // SYNC4
                val uuid = UUID.randomUUID().toString()
                editContactState.update { it.copy(uuid = uuid) }
                Util.putNoneNull(
                    contentValues,
                    ContactsContract.RawContacts.SYNC4,
                    uuid
                )
            }

            // SYNC3
            Util.putNoneNull(
                contentValues,
                ContactsContract.RawContacts.SYNC3,
                Util.nowInMicroSecond.toString()
            )

            // The same ContentValues serve both branches. A new contact inserts a raw contact row,
            // while an edit updates the row whose rawId is appended to the URI.
            if (!editContactState.value.isEdit) {
                newInsertCpo(
                    ContactsContract.RawContacts.CONTENT_URI,
                    true
                )
                    .withValues(contentValues)
                    .build()
                    .also {
                        // Only queued here; nothing reaches the provider until
                        // executeBatchOperation at the end.
                        contactDetailRepo.getContactProviderRepo().addCPO(it)
                    }
            } else {
                newUpdateCpo(
                    Util.appendWithId(
                        ContactsContract.RawContacts.CONTENT_URI,
                        editContactState.value.rawId
                    )
                    , true)
                    .withValues(contentValues)
                    .build()
                    .also {
                        contactDetailRepo.getContactProviderRepo().addCPO(it)
                    }
            }
        }

        // NAME
        insertUpdateName(contactDetailRepo.getContactProviderRepo(), batchSize, willSubmit)
        // ADDRESS
        insertOrUpdateAddress(contactDetailRepo.getContactProviderRepo(), batchSize, willSubmit)
        // Email
        insertUpdateEmail(contactDetailRepo.getContactProviderRepo(), batchSize, willSubmit)
        // EVENTS
        insertUpdateEvent(contactDetailRepo.getContactProviderRepo(), batchSize, willSubmit)
        // IMMS
        insertUpdateIMM(contactDetailRepo.getContactProviderRepo(), batchSize, willSubmit)
        // NOTE
        insertUpdateNote(contactDetailRepo.getContactProviderRepo(), batchSize, willSubmit)
        // PHONE
        insertUpdatePhone(contactDetailRepo.getContactProviderRepo(), batchSize, willSubmit)
        // RELATION
        insertUpdateRelations(contactDetailRepo.getContactProviderRepo(), batchSize, willSubmit)
        // WEBSITE
        insertUpdateWebsites(contactDetailRepo.getContactProviderRepo(), batchSize, willSubmit)
        // INSERT PHOTO
        insertUpdatePhoto(contactDetailRepo.getContactProviderRepo(), batchSize, willSubmit)
        // INSERT GROUP
        insertUpdateGroup(contactDetailRepo.getContactProviderRepo(), batchSize, willSubmit)

        // Returning before the batch runs is what makes a willSubmit false call a dry run.
        if (!willSubmit) {
            return@withContext null
        }

        // Runs the queued operations together and returns the success or error that saveContact
        // inspects.
        return@withContext contactDetailRepo.getContactProviderRepo().executeBatchOperation()
    }
}

/**
 * Queues an insert into the Data table. For a new contact the raw contact id does not exist yet,
 * so RAW_CONTACT_ID is filled from the result of the operation at mBackRef. When editing, that
 * column comes only from contentValue.
 */
fun insertContactData(contentValue: ContentValues, isEdit: Boolean, contactProviderRepo: ContactProviderRepo, mBackRef: Int) {
    val operationBuild: ContentProviderOperation =
        newInsertCpo(
            ContactsContract.Data.CONTENT_URI,
            true
        ).apply {
            if (!isEdit) {
                // GroupMembership.RAW_CONTACT_ID is the raw_contact_id column shared by every Data
                // row, so this works for any data kind, not only groups.
                withValueBackReference(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID, mBackRef)
            }
        }
            .withValues(contentValue)
            .build()
    contactProviderRepo.addCPO(operationBuild)
}
/**
 * Both functions would compile to the same JVM signature (ContentValues, Boolean,
 * ContactProviderRepo, Int), so the extension needs its own JVM name.
 */
@JvmName("insertContactDataOf") fun ContentValues.insertContactData(isEdit: Boolean, contactProviderRepo: ContactProviderRepo, mBackReference: Int) = insertContactData(this, isEdit, contactProviderRepo, mBackReference)

fun EditContactViewModel.insertUpdatePhoto(contactProviderRepo: ContactProviderRepo, mBackReference: Int, willSubmit: Boolean) {

    val imageBytes = accountPhotoState.value.imageData
    val hashId = Util.generateHashId(null, null, imageBytes)
    // A write is queued only when the image's hash differs from imageHash and the image is not
    // null. Clearing the image or leaving it unchanged queues nothing and marks no change.
    if (!(hashId == accountPhotoState.value.imageHash)) {
        if (imageBytes != null) {
            val hasChanged = editContactState.value.hasChanged
            // The photo flag is set before the willSubmit check, so a dry run still reports it.
            editContactState.update { it.copy(hasChanged = hasChanged + ("photo" to true)) }
            if (!willSubmit) {
                return
            }
            ContentValues().apply {
                put(ContactsContract.CommonDataKinds.Photo.PHOTO, imageBytes)
                put(ContactsContract.CommonDataKinds.Photo.HASH_ID, hashId)
                put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                )
                // IS_SUPER_PRIMARY 1 makes this the default photo of the aggregated contact.
                put(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
                // if edit action, this field must be set
                if (editContactState.value.rawId > 0) {
                    put(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, editContactState.value.rawId)
                }
                // Editing raw contact 42 with no photoId inserts a new row carrying RAW_CONTACT_ID
                // 42, with no back reference. A new contact whose rawId is 0 gets no such column,
                // and the back reference fills it. A photoId above 0 instead hands that id to
                // contactDataUpdateOp2.
                val photoId = accountPhotoState.value.photoId
                if (photoId != null && photoId > 0L) {
                    this.contactDataUpdateOp2(contactProviderRepo, photoId)
                } else {
                    this.insertContactData(editContactState.value.isEdit, contactProviderRepo, mBackReference)
                }

            }
        }

    }
}
