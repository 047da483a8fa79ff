/*
 * Extension functions and function values on ContactProviderRepo that read and write Android raw
 * contacts through its contentResolver. The sync columns hold server state: SYNC1 the eTag, SYNC2
 * the last-modified value, SYNC3 the UUID and SYNC4 the href, as commitChange writes them. The
 * lookups read those same columns back, with getRawContactIdByUUID searching SYNC3 and
 * getRawContactId searching SYNC4. Direct reads and writes wrap provider exceptions in MyError,
 * while commitChange only builds an update operation and hands it to addCPO.
 */
package com.dalnelia.tran.newcontacts.providers

import android.content.ContentValues
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract

import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.NotFound
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.UnexpectedError
import com.dalnelia.tran.newcontacts.util.Util
import com.dalnelia.tran.newcontacts.util.Util.Companion.generateRawContactUriById

/**
 * Deletes the raw contact at its id-based Uri and succeeds with the provider's deleted-row count,
 * so 0 means no row matched.
 */
val deleteContactFn: (ContactProviderRepo, Long) -> ResultAp<Int, Exception> =
    { contactProviderRepo, id ->
        val data = ContentValues().apply {
            put(ContactsContract.RawContacts.DELETED, 1)
        }
        try {
            // Android R added the delete overload that takes a Bundle of query arguments, and
            // older versions need the selection-string overload.
            val deleted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                contactProviderRepo.contentResolver.delete(
                    id.generateRawContactUriById(),
                    Bundle.EMPTY
                )
            } else {
                contactProviderRepo.contentResolver.delete(
                    id.generateRawContactUriById(),
                    null,
                    null
                )
            }
            MySuccess(deleted)
        } catch (e: Exception) {
            MyError(e)
        }
    }

/**
 * Sets STARRED to 1 or 0 on one raw contact and succeeds with the updated-row count.
 */
val updateStarContactFn: (ContactProviderRepo, Long, Boolean) -> ResultAp<Int, Exception> =
    { contactProviderRepo, rawId, isStar ->
        val values = ContentValues()
        values.put(ContactsContract.RawContacts.STARRED, if (isStar) 1 else 0)

        try {
            val updated = contactProviderRepo.contentResolver
                .update(rawId.generateRawContactUriById(), values, null, null)
            MySuccess(updated)
        } catch (e: Exception) {
            MyError(e)
        }
    }

/**
 * Finds a raw contact by the href stored in SYNC4 and reads only the first matching row's _ID.
 * When nothing matches it still succeeds, with 0L, so callers must treat 0 as absent.
 */
fun ContactProviderRepo.getRawContactId(fullHref: String): ResultAp<Long, Exception> {
    val columnName = ContactsContract.RawContacts.SYNC4
    val selection = "$columnName = ?"
    val selectionArgs = arrayOf(fullHref)
    var rawContactId: Long = 0L
    var cursor: Cursor? = null

    return try {
        cursor = contentResolver
            .query(
                ContactsContract.RawContacts.CONTENT_URI,
                null,
                selection,
                selectionArgs,
                null
            )

        cursor?.let {
            if (it.moveToNext())
                rawContactId = it.getLong(it.getColumnIndex(ContactsContract.RawContacts._ID))

            it.close()
        }

        MySuccess(rawContactId)
    } catch (e: Exception) {
        MyError(e)
    } finally {
        cursor?.close()
    }
}

fun ContactProviderRepo.commitChange(
    rawId: Long,
    eTag: String,
    lastModify: String,
    uuid: String,
    href: String
) {
    val values = ContentValues()
    // These keys mirror the lookup columns: getRawContactIdByUUID searches SYNC3 and
    // getRawContactId searches SYNC4.
    Util.putNoneNull(values, ContactsContract.RawContacts.SYNC1, eTag)
    Util.putNoneNull(values, ContactsContract.RawContacts.SYNC2, lastModify)
    Util.putNoneNull(values, ContactsContract.RawContacts.SYNC3, uuid)
    Util.putNoneNull(values, ContactsContract.RawContacts.SYNC4, href)
    // DIRTY 0 marks the row as having no pending local changes once the server state is recorded.
    values.put(ContactsContract.RawContacts.DIRTY, 0)
    val cpo = newUpdateCpo(rawId.generateRawContactUriById(), true)
        .withValues(values)
        .build()

    // The update goes to addCPO rather than being applied through contentResolver here.
    addCPO(cpo)
}

/**
 * Unlike getRawContactId, a missing UUID comes back as MyError(UnexpectedError) instead of a zero
 * id, and only the first match is used.
 */
fun ContactProviderRepo.getRawContactIdByUUID(uuid: String): ResultAp<Long, Exception> {
    val projection = arrayOf(ContactsContract.RawContacts._ID, ContactsContract.RawContacts.SYNC3)
    val selection = "${ContactsContract.RawContacts.SYNC3} = ?"
    val selectionArgs = arrayOf(uuid)
    var cursor: Cursor? = null

    return try {
        cursor = contentResolver
            .query(
                ContactsContract.RawContacts.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null
            )

        if (cursor != null && cursor.moveToNext()) {
            val rawContactId =
                cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts._ID))

            MySuccess(rawContactId)
        } else MyError(UnexpectedError("not found Id"))
    } catch (e: Exception) {
        MyError(e)
    } finally {
        cursor?.close()
    }
}

/**
 * Copies every column of the raw contact's first row into a map keyed by column name. A null or
 * empty cursor yields NotFound, and the finally block closes the cursor on every path.
 */
fun ContactProviderRepo.getAllDataByRawId(rawId: Long): ResultAp<Map<String, String>, Exception> {
    var cursor: Cursor? = null

    return try {
        cursor = contentResolver
            .query(
                rawId.generateRawContactUriById(),
                null,
                null,
                null,
                null
            )

        if (cursor != null && cursor.moveToNext()) {
            val s = cursor.columnNames.associateWith { colName ->
                cursor.getString(cursor.getColumnIndex(colName))
            }

            MySuccess(s)
        } else
            MyError(NotFound("Raw contact Id $rawId not found"))
    } finally {
        cursor?.close()
    }
}

/**
 * Narrows getAllDataByRawId's map to the requested columns; for example, columnsName ["_id"] keeps
 * only the _id entry. Requested names the row lacks are simply absent, and errors pass through
 * unchanged.
 */
fun ContactProviderRepo.getColumnsDataByRawId(
    rawId: Long,
    columnsName: Array<String>
): ResultAp<Map<String, String>, Exception> =
    when (val result = getAllDataByRawId(rawId)) {
        is MySuccess -> MySuccess(result.value.filter { columnsName.contains(it.key) })
        is MyError -> MyError(result.error)
    }
