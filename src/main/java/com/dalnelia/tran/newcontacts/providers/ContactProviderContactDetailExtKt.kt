/*
 * Reads contact data for a raw contact from the contacts provider and shapes it for callers, each
 * function returning a ResultAp instead of throwing. buildCursor is the shared query for one MIME
 * type's Data rows. The other functions add a list label and a photo flag to a raw contact's data,
 * mark a Data row as default, and resolve group memberships into group records fetched through the
 * repository.
 */
package com.dalnelia.tran.newcontacts.providers

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.GroupMembership

import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.NotFound
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.SomethingWhenWrong
import com.dalnelia.tran.newcontacts.base_fp.addMore
import com.dalnelia.tran.newcontacts.base_fp.lift
import com.dalnelia.tran.newcontacts.util.Util

/**
 * Only rows whose DATA1 is neither null nor empty are returned, with all columns, and the caller
 * must close the cursor.
 */
fun ContentResolver.buildCursor(rawId: Long, contentType: String): Cursor? {
    return query(
        ContactsContract.Data.CONTENT_URI,
        null,
        ContactsContract.Data.RAW_CONTACT_ID +
                " = ? AND " + ContactsContract.Data.MIMETYPE +
                " = ?" + " AND " + ContactsContract.Data.DATA1 + " IS NOT NULL" + " AND " + ContactsContract.Data.DATA1 + " != ''",
        arrayOf(
            rawId.toString(),
            contentType
        ),
        null
    )
}

fun ContactProviderRepo.getRawContactsDataWithLabelPhoto(rawId: Long):
        ResultAp<Map<String, String>, Exception> {
    val rawData = this.getAllDataByRawId(rawId).lift()
        ?.let {
            val phonebookLabel = it["phonebook_label"].orEmpty()
            val name = it["display_name"].orEmpty()
            val contactId = it["contact_id"]?.toLong() ?: -1L
            // The label is the phonebook label when it starts with a letter, else the display
            // name's first letter, else #. An empty label with name Anna gives A, and name 123
            // gives #.
            val label = if (phonebookLabel.firstOrNull()?.isLetter() == true) {
                phonebookLabel
            } else if(name.firstOrNull()?.isLetter() == true){
                name.first()
            } else{
                "#"
            }
            // Keys in the right-hand map replace existing ones, so phonebook_label is overwritten
            // and has_photo is set to 1 or 0. A missing contact_id checks the photo for -1.
            it + mapOf("phonebook_label" to label.toString(), "has_photo" to if(this.checkHasPhoto(contactId)) "1" else "0")
        }
    return if(rawData == null){
        MyError(SomethingWhenWrong(" getRawContactsDataWithLabelPhoto not found  $rawId"))
    } else{
        MySuccess(rawData)
    }

}

/**
 * Sets the given column, is_primary by default, to 1 on one Data row and returns how many rows the
 * provider updated.
 */
fun ContactProviderRepo.setDefaultContactData(dataId: Long, primaryColumn: String = "is_primary"): ResultAp<Int, Exception> = try {
    MySuccess(this.contentResolver.update(
        Util.generateDataUriById(dataId),
        ContentValues().apply {
            put(primaryColumn, 1)
        },
        null,
        null))

}catch (ex: Exception){
    MyError(ex)
}
fun ContactProviderRepo.getGroupData(rawId: Long): ResultAp<List<Map<String, String>>, Exception> {
    var cursor: Cursor? = null
    return try {
        cursor = contentResolver.buildCursor(rawId, GroupMembership.CONTENT_ITEM_TYPE)
        val groupIdList = arrayListOf<Map<String, String>>()
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val mContactId = cursor.getString(
                    cursor.getColumnIndex(
                        GroupMembership._ID
                    )
                )
                val mGroupId = cursor.getString(
                    cursor.getColumnIndex(
                        GroupMembership.GROUP_ROW_ID
                    )
                )
                groupIdList.add(mapOf(GroupMembership._ID to mContactId, GroupMembership.GROUP_ROW_ID to mGroupId))
            }
        } else {
            // A null cursor means the query itself failed and is reported as NotFound, while an
            // empty cursor instead yields an empty list.
            return MyError(NotFound("not found Note by contact Id $rawId"))
        }
        // Memberships are reduced to the first row per group id: rows for groups 5, 5 and 7 give
        // two lookups, one for 5 and one for 7.
        val seen = hashSetOf<String?>()
        val groupIdListNoDuplicates = arrayListOf<Map<String, String>>()
        groupIdList.forEach {
            if (seen.add(it[GroupMembership.GROUP_ROW_ID])) {
                groupIdListNoDuplicates.add(it)
            }
        }
        groupIdListNoDuplicates.map {
            val value = it[GroupMembership.GROUP_ROW_ID]?.toLong() ?: -1L
            // The membership row id is passed along as row_id through addMore, and a missing group
            // id is looked up as -1.
            getGroupById(value).addMore(
                mapOf(
                    "row_id" to it[GroupMembership._ID].toString()
                )
            )
        }
            .let {
                // Groups that fail to load are logged and left out
                val result  = it.filter { group ->
                    when(group){
                        is MySuccess -> true
                        is MyError -> {
                            Util.verboseLog("ContactProviderRepo ${group.error}")
                            false
                        }
                    }
                }.map {  group ->
                    when(group){
                        is MySuccess -> {
                            group.value
                        }
                        is MyError -> {
                            emptyMap()
                        }
                    }
                }
                MySuccess(result)
            }
    } catch (e: Exception) {
        MyError(e)
    }finally {
        cursor?.close()
    }
}
