package com.dalnelia.tran.newcontacts.providers

import android.accounts.Account
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract.Groups
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.NotFound
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.SomethingWhenWrong
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo.Companion.GROUP_ETAG
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo.Companion.GROUP_HREF
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo.Companion.GROUP_LASTMODIFY
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo.Companion.GROUP_MEMBERS
import com.dalnelia.tran.newcontacts.util.Util
import com.dalnelia.tran.newcontacts.util.Util.Companion.addOrRemoveUuid
import java.util.UUID

/**
 * Groups rows keep their sync state in the sync columns: GROUP_ETAG (sync1), GROUP_MEMBERS
 * (sync2, member UUIDs joined with ';'), GROUP_LASTMODIFY (sync3) and GROUP_HREF (sync4). A group
 * made on the device holds a bare UUID in GROUP_HREF until the server's href replaces it, so a
 * group's UUID is matched both as the whole GROUP_HREF and as its last segment "<uuid>.vcf".
 */
private const val GROUP_LAST_MODIFY_PATTERN = "E, dd MMM yyyy HH:mm:ss z"

private const val UUID_SELECTION = "($GROUP_HREF = ? OR $GROUP_HREF LIKE ?)"

private fun uuidArgs(uuid: String) = arrayOf(uuid, "%/$uuid.vcf")

/**
 * Reads every row of the cursor as column name to value. Null values are left out, so a missing
 * key means the column is null.
 */
private fun Cursor.readRows(): List<Map<String, String>> {
    val rows = mutableListOf<Map<String, String>>()
    while (moveToNext()) {
        rows.add(columnNames.mapNotNull { name ->
            getString(getColumnIndex(name))?.let { name to it }
        }.toMap())
    }
    return rows
}

private fun ContactProviderRepo.queryGroups(
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?
): ResultAp<List<Map<String, String>>, Exception> {
    var cursor: Cursor? = null
    return try {
        cursor = contentResolver.query(uri, projection, selection, selectionArgs, null)
        MySuccess(cursor?.readRows() ?: emptyList())
    } catch (e: Exception) {
        MyError(e)
    } finally {
        cursor?.close()
    }
}

private fun ContactProviderRepo.accountSelection() =
    "${Groups.ACCOUNT_NAME} = ? AND ${Groups.ACCOUNT_TYPE} = ?" to arrayOf(account.name, account.type)

private fun ContactProviderRepo.updateGroups(
    uri: Uri,
    values: ContentValues,
    selection: String?,
    selectionArgs: Array<String>?
): ResultAp<Int, Exception> = try {
    MySuccess(contentResolver.update(uri, values, selection, selectionArgs))
} catch (e: Exception) {
    MyError(e)
}

/**
 * Creates a group for the account as a local change (dirty), with a new UUID, so the next sync
 * uploads it. Returns the new group row.
 */
val addNewGroupFn: (ContactProviderRepo, Account?, String?) -> ResultAp<Map<String, String>, Exception> =
    { repo, account, groupName ->
        try {
            val values = ContentValues()
            Util.putNoneNull(values, Groups.TITLE, groupName)
            Util.putNoneNull(values, Groups.ACCOUNT_NAME, account?.name)
            Util.putNoneNull(values, Groups.ACCOUNT_TYPE, account?.type)
            Util.putNoneNull(values, GROUP_HREF, UUID.randomUUID().toString())
            Util.putNoneNull(values, GROUP_LASTMODIFY, Util.nowTimeSecondToString(GROUP_LAST_MODIFY_PATTERN))
            values.put(Groups.GROUP_VISIBLE, 1)
            val row = repo.contentResolver.insert(Groups.CONTENT_URI, values)
            if (row != null) repo.getGroupById(ContentUris.parseId(row))
            else MyError(SomethingWhenWrong("addNewGroup $groupName"))
        } catch (e: Exception) {
            MyError(e)
        }
    }

/**
 * Groups not marked deleted, keyed by the data set (Util.dataSet) of their account. Groups
 * without an account are left out.
 */
val getAllGroupByAccount: (ContactProviderRepo) -> ResultAp<Map<String, List<Map<String, String>>>, Exception> =
    { repo ->
        when (val groups = repo.queryGroups(Groups.CONTENT_URI, null, "${Groups.DELETED} = ?", arrayOf("0"))) {
            is MySuccess -> try {
                MySuccess(groups.value
                    .filter { !it[Groups.ACCOUNT_NAME].isNullOrEmpty() && !it[Groups.ACCOUNT_TYPE].isNullOrEmpty() }
                    .groupBy { Util.dataSet(Account(it.getValue(Groups.ACCOUNT_NAME), it.getValue(Groups.ACCOUNT_TYPE))) })
            } catch (e: Exception) {
                MyError(e)
            }
            is MyError -> MyError(groups.error)
        }
    }

/**
 * Every group of every account that is not marked deleted, with its account columns.
 */
fun getAllGroupsAndChild(repo: ContactProviderRepo): ResultAp<List<Map<String, String>>, Exception> =
    repo.queryGroups(Groups.CONTENT_URI, null, "${Groups.DELETED} = ?", arrayOf("0"))

fun updateGroupVisible(repo: ContactProviderRepo, groupId: Long, isVisible: Boolean): ResultAp<Int, Exception> =
    repo.updateGroups(
        ContentUris.withAppendedId(Groups.CONTENT_URI, groupId),
        ContentValues().apply { put(Groups.GROUP_VISIBLE, if (isVisible) 1 else 0) },
        null,
        null
    )

/**
 * False when the group is hidden, missing or cannot be read.
 */
fun getGroupVisible(repo: ContactProviderRepo, groupId: Long): Boolean =
    when (val group = repo.getGroupById(groupId)) {
        is MySuccess -> (group.value[Groups.GROUP_VISIBLE]?.toIntOrNull() ?: 0) > 0
        is MyError -> false
    }

/**
 * A plain delete: for a sync account the provider only marks the group deleted and dirty, and
 * the next sync removes it from the server and then purges it (deletePermanent).
 */
fun ContactProviderRepo.deleteGroup(groupId: Long): ResultAp<Int, Exception> = try {
    MySuccess(contentResolver.delete(ContentUris.withAppendedId(Groups.CONTENT_URI, groupId), null, null))
} catch (e: Exception) {
    MyError(e)
}

/**
 * A local change: the group becomes dirty, so the next sync uploads the new title.
 */
fun ContactProviderRepo.renameGroup(groupId: Long, newName: String): ResultAp<Int, Exception> =
    updateGroups(
        ContentUris.withAppendedId(Groups.CONTENT_URI, groupId),
        ContentValues().apply {
            put(Groups.TITLE, newName)
            put(GROUP_LASTMODIFY, Util.nowTimeSecondToString(GROUP_LAST_MODIFY_PATTERN))
        },
        null,
        null
    )

/**
 * Every group row of this repo's account, including those marked deleted, with all columns.
 */
fun ContactProviderRepo.getClientGroupsSyncData(): ResultAp<List<Map<String, String>>, Exception> =
    try {
        val (selection, selectionArgs) = accountSelection()
        queryGroups(Groups.CONTENT_URI, null, selection, selectionArgs)
    } catch (e: Exception) {
        MyError(e)
    }

fun ContactProviderRepo.getGroupById(groupId: Long): ResultAp<Map<String, String>, Exception> =
    when (val groups = queryGroups(ContentUris.withAppendedId(Groups.CONTENT_URI, groupId), null, null, null)) {
        is MySuccess -> groups.value.firstOrNull()?.let { MySuccess(it) }
            ?: MyError(NotFound("Group Id $groupId not found"))
        is MyError -> MyError(groups.error)
    }

/**
 * The id of this account's group with the UUID, or 0 when there is none.
 */
fun getGroupContactId(repo: ContactProviderRepo, uuid: String): ResultAp<Long, Exception> = try {
    val (selection, selectionArgs) = repo.accountSelection()
    when (val groups = repo.queryGroups(
        Groups.CONTENT_URI, arrayOf(Groups._ID), "$selection AND $UUID_SELECTION", selectionArgs + uuidArgs(uuid)
    )) {
        is MySuccess -> MySuccess(groups.value.firstOrNull()?.get(Groups._ID)?.toLong() ?: 0L)
        is MyError -> MyError(groups.error)
    }
} catch (e: Exception) {
    MyError(e)
}

/**
 * The server's state of the group, written as the sync adapter so the row stays clean.
 */
private fun GroupOperation.toGroupValues(account: Account) = ContentValues().apply {
    Util.putNoneNull(this, Groups.TITLE, groupName)
    Util.putNoneNull(this, Groups.ACCOUNT_NAME, account.name)
    Util.putNoneNull(this, Groups.ACCOUNT_TYPE, account.type)
    Util.putNoneNull(this, GROUP_ETAG, eTag)
    Util.putNoneNull(this, GROUP_MEMBERS, memberUUIDs)
    Util.putNoneNull(this, GROUP_LASTMODIFY, lastModify)
    Util.putNoneNull(this, GROUP_HREF, href)
    Util.putNoneNull(this, Groups.SOURCE_ID, sourceId)
    put(Groups.DIRTY, 0)
}

/**
 * Inserts the group of a server card and returns its new id.
 */
fun addNewGroup(repo: ContactProviderRepo, groupOperation: GroupOperation): ResultAp<Long, Exception> = try {
    val values = groupOperation.toGroupValues(repo.account)
    values.put(Groups.GROUP_VISIBLE, 1)
    val row = repo.contentResolver.insert(repo.groupUriAsSyncAdapter, values)
    if (row != null) MySuccess(ContentUris.parseId(row))
    else MyError(SomethingWhenWrong("addNewGroup ${groupOperation.groupUUID}"))
} catch (e: Exception) {
    MyError(e)
}

/**
 * Writes the server card's title, members and sync state to this account's group with the
 * card's UUID.
 */
fun updateGroupChanged(repo: ContactProviderRepo, groupOperation: GroupOperation): ResultAp<Int, Exception> = try {
    val (selection, selectionArgs) = repo.accountSelection()
    repo.updateGroups(
        repo.groupUriAsSyncAdapter,
        groupOperation.toGroupValues(repo.account),
        "$selection AND $UUID_SELECTION",
        selectionArgs + uuidArgs(groupOperation.groupUUID)
    )
} catch (e: Exception) {
    MyError(e)
}

/**
 * The requested columns of this account's group with the UUID.
 */
fun getGroupDataByUuid(repo: ContactProviderRepo, uuid: String, columns: Array<String>): ResultAp<Map<String, String>, Exception> = try {
    val (selection, selectionArgs) = repo.accountSelection()
    when (val groups = repo.queryGroups(
        Groups.CONTENT_URI, columns, "$selection AND $UUID_SELECTION", selectionArgs + uuidArgs(uuid)
    )) {
        is MySuccess -> groups.value.firstOrNull()?.let { MySuccess(it) }
            ?: MyError(NotFound("Group uuid $uuid not found"))
        is MyError -> MyError(groups.error)
    }
} catch (e: Exception) {
    MyError(e)
}

/**
 * After an upload: stores the server's etag and clears dirty on the group with the UUID.
 */
fun commitSyncChange(repo: ContactProviderRepo, resolver: ContentResolver, etag: String, uuid: String): ResultAp<Int, Exception> = try {
    val (selection, selectionArgs) = repo.accountSelection()
    val values = ContentValues().apply {
        put(GROUP_ETAG, etag)
        put(Groups.DIRTY, 0)
    }
    MySuccess(resolver.update(repo.groupUriAsSyncAdapter, values, "$selection AND $UUID_SELECTION", selectionArgs + uuidArgs(uuid)))
} catch (e: Exception) {
    MyError(e)
}

/**
 * Removes the group row for good, as the sync adapter.
 */
fun deletePermanent(repo: ContactProviderRepo, groupId: Long): ResultAp<Int, Exception> = try {
    MySuccess(repo.contentResolver.delete(ContentUris.withAppendedId(repo.groupUriAsSyncAdapter, groupId), null, null))
} catch (e: Exception) {
    MyError(e)
}

/**
 * Adds the contact's UUID to, or removes it from, the group's member list as a local change, so
 * the next sync uploads the group.
 */
fun addOrRemoveMemberUuid(repo: ContactProviderRepo, uuid: String, groupId: Long, isAdd: Boolean): ResultAp<Int, Exception> =
    when (val group = repo.getGroupById(groupId)) {
        is MySuccess -> {
            val members = group.value[GROUP_MEMBERS]
            val newMembers = if (members.isNullOrEmpty()) {
                if (isAdd) uuid else ""
            } else {
                members.addOrRemoveUuid(uuid, isAdd)
            }
            repo.updateGroups(
                ContentUris.withAppendedId(Groups.CONTENT_URI, groupId),
                ContentValues().apply {
                    put(GROUP_MEMBERS, newMembers)
                    put(GROUP_LASTMODIFY, Util.nowTimeSecondToString(GROUP_LAST_MODIFY_PATTERN))
                },
                null,
                null
            )
        }
        is MyError -> MyError(group.error)
    }
