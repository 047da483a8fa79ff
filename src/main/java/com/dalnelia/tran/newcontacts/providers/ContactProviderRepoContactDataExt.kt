/*
 * Extension functions on ContactProviderRepo that read rows from the Android contacts provider's
 * Data and RawContacts tables, insert a group-membership row, and run text or phone-number
 * searches. Each reader opens a cursor, copies rows into lists or column-name maps, closes the
 * cursor in finally, and returns MySuccess or MyError holding the caught exception or a
 * SomethingWhenWrong message. getThumbPhotoRawId instead returns a nullable String. The search
 * functions build raw SQL selections from getSearchPattern, andQueryColumn and accountFilter,
 * collect at most ten rows per query, then load each matched raw contact through getAllDataByRawId
 * tagged with a search_hint.
 */
package com.dalnelia.tran.newcontacts.providers

import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.provider.ContactsContract
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.SomethingWhenWrong
import com.dalnelia.tran.newcontacts.base_fp.optionPlus
import com.dalnelia.tran.newcontacts.util.Util
import java.util.Locale

/**
 * Lists the _id and hash_id of every Data row of one mimetype under one raw contact. Unlike the
 * other readers, no matching row still gives MySuccess with an empty list.
 */
fun ContactProviderRepo.getContactDataHashIds(mimeType: String, rawContactId: Long): ResultAp<ArrayList<Pair<Long ,String>>, Exception> {
    val dataColumnProjection = arrayOf("_id", "mimetype", "hash_id")
    val hash_id = arrayOf(rawContactId.toString(), mimeType)
    val distinctId= arrayListOf<Pair<Long ,String>>()
    var cursor: Cursor? = null
    try {
        cursor = contentResolver.query(
            ContactsContract.Data.CONTENT_URI, dataColumnProjection,
            "raw_contact_id = ? AND mimetype = ?", hash_id, null
        )
        while (cursor != null && cursor.moveToNext()) {
            val id = cursor.getLong(cursor.getColumnIndex("_id"))
            val hashId = cursor.getString(cursor.getColumnIndex("hash_id"))
            distinctId.add(Pair(id,hashId))
        }
        return MySuccess(distinctId)
    } catch (e: Exception) {
        return MyError(e)
    } finally {
        cursor?.close()
    }
}
/**
 * A top-level wrapper taking the repo as a plain argument. It needs its own JVM name because the
 * extension compiles to a static method with the same parameters, so the two would clash.
 */
@JvmName("getContactDataHashIdsOf")
fun getContactDataHashIds(repo: ContactProviderRepo, mimeType: String, rawContactId: Long) = repo.getContactDataHashIds(mimeType, rawContactId)

/**
 * A rawId of 0 or less drops the raw-contact filter, so rows of that mimetype from all contacts
 * match. For example, rawId 0 and mimetype "x" give the selection " mimetype = ?" with args ["x"].
 * Each row becomes a map from every column name to its string value, and an empty result is a
 * MyError.
 */
fun ContactProviderRepo.getAllContactDataByRawContactId(rawId: Long,mimeType: String): ResultAp<List<Map<String,String>>, Exception> {
    val where =         (if (rawId > 0) "raw_contact_id = ? AND  " else "") + " mimetype = ?"

    val selectionArgs = if (rawId > 0) arrayOf(rawId.toString(), mimeType) else arrayOf(mimeType)
    var cursor: Cursor? = null
    val rawContactDataList = arrayListOf<Map<String,String>>()
    return try {
        cursor = contentResolver.query(
            ContactsContract.Data.CONTENT_URI, null,
            where, selectionArgs,null
        )
        while (cursor != null && cursor.moveToNext()) {

            rawContactDataList.add(cursor.columnNames.map { Pair(it ,cursor.getString(cursor.getColumnIndex(it)))}
                .toMap(mutableMapOf()))
        }
        if(rawContactDataList.isNotEmpty()) return MySuccess(rawContactDataList)
        else  return MyError(SomethingWhenWrong(" Not found ${rawId} mimetype ${mimeType} ignore it"))
    } catch (e: Exception) {
        return MyError(e)
    } finally {
        cursor?.close()
    }
}

/**
 * Reads every Data row of one raw contact and groups the row maps by their mimetype value. A row
 * map with no mimetype entry falls under "type_other". No rows gives MyError.
 */
fun ContactProviderRepo.getAllContactDataByRawId(rawId: Long): ResultAp<Map<String, List<Map<String, String>>>, Exception> {
    val selectionArgs = arrayOf(rawId.toString() )
    var cursor: Cursor? = null
    val rawContactIdMap = arrayListOf<Map<String,String>>()
    return try {
        cursor = contentResolver.query(
            ContactsContract.Data.CONTENT_URI, null,
            "raw_contact_id = ? " , selectionArgs,null
        )
        while (cursor != null && cursor.moveToNext()) {
            // A column that cannot be read keeps the error text as its value
            rawContactIdMap.add(cursor.columnNames.map { Pair(it ,try {Util.replaceNull(cursor.getString(cursor.getColumnIndex(it)))} catch (e: SQLiteException) {
                " ${e} -> ${it}" }) }.toMap(mutableMapOf()))

        }
        // groupBy keeps groups in the order each mimetype first appears in the cursor.
        val rawContactDataList: Map<String, List<Map<String,String>>> = rawContactIdMap.groupBy { it.get("mimetype") ?: "type_other"}

        if(rawContactDataList.isNotEmpty()) return MySuccess(rawContactDataList)
        else  return MyError(SomethingWhenWrong("getAllContactDataByRawId Not found ${rawId}"))
    } catch (e: Exception) {
        return MyError(e)
    } finally {
        cursor?.close()
    }
}
/**
 * Returns the first non-empty thumbnail URI among this raw contact's photo rows, or null when
 * there is none or the query throws.
 */
fun ContactProviderRepo.getThumbPhotoRawId(rawId: Long): String? {
    val selectionArgs = arrayOf(rawId.toString(), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
    var cursor: Cursor? = null
    try {
        // In SQL, NULL != '' is not true, so the selection skips both NULL and empty thumbnail
        // values.
        cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.Data.PHOTO_THUMBNAIL_URI),
            "raw_contact_id = ? AND mimetype = ? AND photo_thumb_uri != ''", selectionArgs,null
        )
        while (cursor != null && cursor.moveToNext()) {
            val photoThumbColumIndex = cursor.getColumnIndex(ContactsContract.Data.PHOTO_THUMBNAIL_URI)
            val photoThumbUri: String = cursor.getString(photoThumbColumIndex)
            if(photoThumbUri.length > 0) return photoThumbUri
        }
        return null
    } catch (e: Exception) {
        return null
    } finally {
        cursor?.close()
    }
}


 /**
  * Reads the raw contact row at the URI that Util.appendWithId builds from rawId. Only the first
  * row is used.
  */
 fun ContactProviderRepo.getAllRawContactDataByRawContactId(rawId: Long): ResultAp<Map<String, String>,Exception> {
     var cursor: Cursor? = null
     try {
         cursor = contentResolver.query(Util.appendWithId(ContactsContract.RawContacts.CONTENT_URI,rawId),
             null, null,
             null, null)
         if (cursor != null && cursor.moveToNext()) {
             // Only columns whose value is non-null and non-blank are kept. Because the filter
             // removes the nulls, the cast to a non-null value map holds.
             val rawContactDataList = cursor.columnNames
                 .associateWith { columnName -> cursor.getString(cursor.getColumnIndex(columnName)) }
                 .filterValues { values ->
                     values?.isNotBlank() == true
                 } as Map<String,String>
             return (MySuccess(rawContactDataList))
         }
         else {
         return (MyError(SomethingWhenWrong("getAllRawContactDataByRawContactId Not found ${rawId}")))
         }
     } catch (e: Exception) {
         return (MyError(e))
     } finally {
         cursor?.close()
     }
 }


/**
 * Loads the rows through getAllContactDataByRawContactId, so rawId of 0 or less again spans all
 * raw contacts. Each row map is then cut down to the keys listed in columnsName, and a requested
 * column the row lacks is simply absent. A MyError is passed on unchanged.
 */
fun ContactProviderRepo.getColumnsDataByDataId(mimeType: String, rawId: Long, columnsName: Array<String>): ResultAp<List<Map<String, String>>, Exception> {
    return when(val allContactDataByRawContactId = getAllContactDataByRawContactId(rawId,mimeType) ) {
        is MySuccess -> {
            val columnsDataByVmdItemType = allContactDataByRawContactId.value.map { columnsData ->
                columnsData.filterKeys { columnName ->
                    columnsName.contains(columnName)
                 }
             }
            MySuccess(columnsDataByVmdItemType)
        }
        is MyError ->  MyError(allContactDataByRawContactId.error)
    }
}

fun Locale.getSearchPattern( search: String): String {

    // With more than one space-separated word, each word and the whole text are ORed as substring
    // matches. "ann lee" becomes data1 LIKE '%ann%' OR data1 LIKE '%lee%' OR data1 LIKE '%ann
    // lee%'. A single word "ann" gives only data1 LIKE '%ann%'. Empty pieces from repeated spaces
    // are dropped, and single quotes are doubled to stay inside the SQL literal.
    val where: String  =  if(search.split(" ").count() > 1)  (search.split(" ")  +   search).filter { it.length > 0 }.joinToString( " OR ") { "data1 LIKE '%${it.replace("'", "''")}%'"} else  (search.split(" ")).filter { it.length > 0 }.joinToString( " OR ") { "data1 LIKE '%${it.replace("'", "''")}%'"}
 return if (this.language == "some language ") {
    "data1 = ?"
    } else {
        "($where COLLATE NOCASE) "
    }
}

/**
 * Builds a clause for appending to a selection. For example, "m".andQueryColumn(true) gives " AND
 * NOT mimetype = 'm'", and the default gives " AND  mimetype = 'm'".
 */
fun String.andQueryColumn(isNot: Boolean = false): String =
 " AND ${if(isNot) "NOT" else ""} mimetype = '$this'"

fun Array<String>?.accountFilter(column: String = "account_type_and_data_set"): String {
   // Entries are ORed inside parentheses so the group binds as one term after AND. The entry
   // "null" matches a NULL or empty column or the text 'null' (the phone's own account, as the
   // editor saves it); any other entry matches as a substring, so ["a","null"] gives
   // (col LIKE '%a%' OR col is null OR col = '' OR col = 'null'). No types, null or empty, add no
   // filter.
   if (this.isNullOrEmpty()) return ""
   return " AND (${this.joinToString(" OR ") {
     if (it == "null") "  $column is $it OR $column = '' OR $column = 'null'" else
     "  $column  LIKE  '%${it.replace("'", "''")}%' "
   }}) "
}

/**
 * Inserts a group_membership Data row linking rawId to groupId. The insert goes through the URI
 * that Util.asSyncAdapter builds for this repo's account. The new row id is parsed from the
 * returned URI, and a null URI becomes MyError. Exceptions thrown by insert are not caught here
 * and reach the caller.
 */
fun ContactProviderRepo.insertGroup(groupId: Long, rawId: Long): ResultAp<Long,Exception> {
        val values = ContentValues()
        values.put("data1", groupId)
        values.put("mimetype", "vnd.android.cursor.item/group_membership")
        values.put("raw_contact_id", rawId)
        val row = contentResolver.insert(Util.asSyncAdapter(ContactsContract.Data.CONTENT_URI, account), values)
        return if (row != null) {
            val newRowId = ContentUris.parseId(row)
            MySuccess(newRowId)
        } else {
            MyError(SomethingWhenWrong("insertGroup groupId  $groupId  rawId $rawId"))
        }
}


/**
 * An empty search string is refused before any query runs.
 */
fun ContactProviderRepo.searchPhoneNumber(accountTypes: Array<String>?, search: String): ResultAp<List<Map<String, String>>, Exception> {
    if(search.length == 0) return MyError(SomethingWhenWrong("Empty search keyword"))
   val projectionPN = arrayOf(  ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID , "data1","mimetype")
    // Separators are stripped from both the stored number and the search text before matching
    var selection =
        "replace(replace(replace(replace(replace(data1, ',', ''), ' ', ''), ')', ''), '(', ''), '-', '') LIKE '%${search.replace(",", "").replace(" ", "").replace("-", "").replace("(", "").replace(")", "").replace("'", "''")}%' "
    // Only phone rows match. accountFilter then adds nothing when accountTypes is null or empty.
    selection +=   " AND mimetype = '${ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}'"
    selection +=  accountTypes.accountFilter("account_type_and_data_set")
    var cursor: Cursor? = null
    val rawContactId = arrayListOf<Pair<Long, String>>()
    return try {
         // Passing "data1 LIMIT 10" as the sort order sorts by number and caps the cursor at ten
         // rows.
         cursor = contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            projectionPN,
            selection, null,
            "data1 LIMIT 10"
        )
        while (cursor != null && cursor.moveToNext()) {
            val rawCId = cursor.getLong(cursor.getColumnIndex("raw_contact_id"))
            val dataValue = cursor.getString(cursor.getColumnIndex("data1"))
            rawContactId.add(Pair(rawCId,dataValue))
        }
        cursor?.close()
        // Rows are grouped by raw contact id, and only the first matched number of each group
        // becomes its search_hint. For example, two numbers on contact 7 yield one result for 7.
        val rawContactIdSet= rawContactId.groupBy({ it.first }, { it.second })
        // getAllDataByRawId is called once per distinct raw contact. filterNotNull drops any entry
        // that optionPlus returns as null, and an empty list after that is a MyError.
        val resultList = rawContactIdSet.map {
            optionPlus(getAllDataByRawId(it.key), mapOf("search_hint" to it.value.first()))
        }.filterNotNull()
        if(resultList.isNotEmpty()) MySuccess(resultList)
        else MyError(SomethingWhenWrong("Not found search ${search}"))
    } catch (e: Exception) {
        MyError(e)
    } finally {
        cursor?.close()
    }
}

/**
 * Runs the same text pattern twice: first against structured-name rows, then against all other
 * rows. Name matches therefore come first in the results.
 */
fun ContactProviderRepo.searchContactData(accountTypes: Array<String>?,search: String, locale: Locale = Locale.getDefault()): ResultAp<List<Map<String, String>>, Exception> {
    if(search.length == 0) return MyError(SomethingWhenWrong("Empty search keyword"))

     val projectionNP = arrayOf(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.Data.DATA1, "mimetype", "account_type_and_data_set")

    // The locale decides the selection form through getSearchPattern. The built selection is
    // logged verbosely before the query runs.
    val selection = locale.getSearchPattern(  search)
    Util.verboseLog(selection)
    var cursor: Cursor? = null
    val rawContactId = arrayListOf<Pair<Long, String>>()
    return try {
         cursor = contentResolver.query(
            ContactsContract.Data.CONTENT_URI, projectionNP,
        selection + accountTypes.accountFilter("account_type_and_data_set") + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.andQueryColumn(),
            null, "data1 LIMIT 10"
        )
        while (cursor != null && cursor.moveToNext()) {
            val rawCId = cursor.getLong(cursor.getColumnIndex("raw_contact_id"))
            val dataValue = cursor.getString(cursor.getColumnIndex("data1"))
            rawContactId.add(Pair(rawCId,dataValue))
        }
        // The first cursor is closed here because the variable is reassigned below. The finally
        // block then closes only the second cursor.
        cursor?.close()

        // Fewer than 10 name matches: also search the other data rows
        if( rawContactId.size < 10) {

            cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI, projectionNP,
                selection + accountTypes.accountFilter("account_type_and_data_set") + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.andQueryColumn(true),
                null, "data1 LIMIT 10"
            )
            while (cursor != null && cursor.moveToNext()) {
                val rawCId = cursor.getLong(cursor.getColumnIndex("raw_contact_id"))
                val dataValue = cursor.getString(cursor.getColumnIndex("data1"))
                rawContactId.add(Pair(rawCId,dataValue))
            }
        }
        // groupBy keeps first-seen order, so a contact found by name keeps its place and its name
        // as the search_hint, even if other rows of it match later.
        val resultList = rawContactId.groupBy({ it.first }, { it.second }).map {
            optionPlus(getAllDataByRawId(it.key), mapOf("search_hint" to it.value.first()))
        }.filterNotNull()

        if(resultList.isNotEmpty()) MySuccess(resultList)
        else MyError(SomethingWhenWrong("Not found search ${search}"))
    } catch (e: Exception) {
        MyError(e)
    } finally {
        cursor?.close()
    }
}
