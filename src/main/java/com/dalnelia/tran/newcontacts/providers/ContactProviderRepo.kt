/*
 * Wraps the Android contacts provider: it reads raw contacts, data rows and group memberships
 * through the ContentResolver and returns each result as MySuccess or MyError inside ResultAp.
 * Writes can also be queued as ContentProviderOperations in a BatchOperation, which runs only when
 * executeBatchOperation is called. Account-scoped work depends on the lateinit account. The delete
 * methods check isInitialized and fall back to plain URIs, while clientSyncData2, saveDisplayName
 * and groupUriAsSyncAdapter read it directly and throw if it was never set. Sync bookkeeping such
 * as etag, href, uuid and last-modify lives in the provider's generic sync1 to sync4 columns, and
 * every cursor is closed in a finally block.
 */
package com.dalnelia.tran.newcontacts.providers

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns
import android.provider.ContactsContract
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.SomethingWhenWrong
import com.dalnelia.tran.newcontacts.base_fp.lift
import com.dalnelia.tran.newcontacts.base_fp.liftList
import com.dalnelia.tran.newcontacts.base_fp.safeString
import com.dalnelia.tran.newcontacts.cav_model.sync_model.ClientSyncData
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import com.dalnelia.tran.newcontacts.util.Util
import java.util.UUID

/**
 * userSetting only supplies the default name and sort formats of getAllContacts; when it is null
 * those defaults are null, which selects the alternative name and sort key.
 */
class ContactProviderRepo(
    val context: Context,
    private val userSetting: UserSettingRepository? = null,
    account: Account? = null
) {
    /**
     * Raw contacts and groups reuse the same four sync columns for different meanings: sync3 holds
     * the UUID on a raw contact but the last-modify value on a group, and sync2 holds the
     * last-modify time on a raw contact but the member list on a group.
     */
    companion object {
        const val HASH_ID = "hash_id"
        const val RAW_CONTACT_UUID = "sync3"
        const val RAW_CONTACT_LAST_MODIFY_GMT = "sync2" //ContactsContract.RawContacts.SYNC2
        const val RAW_CONTACT_ETAG = "sync1" //ContactsContract.RawContacts. SYNC1
        const val RAW_CONTACT_HREF = "sync4" //ContactsContract.RawContacts. SYNC4
        const val GROUP_LASTMODIFY = "sync3"
        const val GROUP_ETAG = "sync1" //ContactsContract.RawContacts. SYNC1
        const val GROUP_HREF = "sync4" //ContactsContract.RawContacts. SYNC4
        const val GROUP_MEMBERS = "sync2"
        const val RAW_CONTACT_PHONEBOOK_LABEL = "phonebook_label"
        const val HAS_PHOTO = "has_photo"
    }

    /**
     * Assigned in init only when the constructor gets a non-null account; reading it before any
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var account: Account
    val contentResolver = context.contentResolver!!
    /**
     * Holds the operations queued by addCPO until executeBatchOperation runs them; batchSize
     * reports how many are queued.
     */
    private val batchOperation: BatchOperation = BatchOperation(context.contentResolver)
    private val groupUri = ContactsContract.Groups.CONTENT_URI!!

    init {
        if (account != null) this.account = account
    }

    fun addCPO(cpo: ContentProviderOperation){
        batchOperation.add(cpo)
    }
    fun batchSize(): Int{
        return batchOperation.size()
    }

    fun executeBatchOperation(): ResultAp<ExecuteType, Exception> {
        return batchOperation.execute()
    }


    /**
     * Takes the largest contact_last_updated_timestamp across every row of every entry in the map;
     * a row without the key counts as 0, and a failed lookup (lift gives null) returns 0. For
     * example, rows {ts 5}, {ts 9} and {} give 9.
     */
    fun getClientLastModify(rawContactId: Long): Long {
        val map = lift(getAllContactDataByRawId(rawContactId))
        return map?.values?.map { detailsData ->
            detailsData.maxOf { it["contact_last_updated_timestamp"]?.toLong() ?: 0L }
        }?.maxOf { it } ?: 0L
    }

    /**
     * Lists every raw contact of the account, deleted and dirty ones included, so the caller can
     * decide what to upload, delete or refresh. The account is read before the try, so an unset
     * account throws instead of returning MyError.
     */
    fun clientSyncData2(): ResultAp<List<ClientSyncData>, Exception> {
        val projection = arrayOf(
            BaseColumns._ID, // 0
            RAW_CONTACT_UUID, // 1
            RAW_CONTACT_ETAG, // 2
            RAW_CONTACT_HREF, // 3
            RAW_CONTACT_LAST_MODIFY_GMT, // 4
            ContactsContract.RawContacts.DIRTY, // 5
            ContactsContract.RawContacts.DELETED // 6
        )
        val selection = "${ContactsContract.RawContacts.ACCOUNT_NAME} = ? AND ${ContactsContract.RawContacts.ACCOUNT_TYPE} = ? "
        val selectionArgs = arrayOf(account.name, account.type)

        val cursor: Cursor? = contentResolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )

        val list: MutableList<ClientSyncData> = mutableListOf()
        try {
            // A null cursor skips the loop, giving MySuccess with an empty list.
            while (cursor != null && cursor.moveToNext()) {
                val id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))
                val etag = cursor.getString(cursor.getColumnIndex(RAW_CONTACT_ETAG))
                // The value read here is the href column, despite the variable's name.
                val timestamp = cursor.getString(cursor.getColumnIndex(RAW_CONTACT_HREF))
                // A missing href is replaced by "href" plus a random UUID, so the same row gets a
                // different href on each call until one is stored.
                val href = timestamp ?: "href" + UUID.randomUUID()
                // The provider stores DELETED and DIRTY as integers; any value above 0 counts as
                // true.
                val isDeleted = cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.DELETED)) > 0
                val isDirty = cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts.DIRTY)) > 0
                list.add(ClientSyncData(href, etag, id, isDeleted, isDirty))
            }
            return MySuccess(list)
        } catch (e: Exception) {
            Util.shouldRecordException(e)
            return MyError(e)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Returns the number of rows deleted. When the account is set, the uri first goes through
     * Util.asSyncAdapter with that account.
     */
    fun deleteContactDataById(uri: Uri): Int {
        val r = if (this::account.isInitialized) contentResolver.delete(
            Util.asSyncAdapter(uri, account),
            null,
            null
        ) else contentResolver.delete(uri, null, null)
        return r
    }

    /**
     * The parameter shadows the account field. isInitialized checks the field, but asSyncAdapter
     * receives the parameter. Raw contacts of that account are deleted first, then its data rows,
     * and the two counts are summed: 3 raw contacts and 7 data rows return 10.
     */
    @SuppressLint("Range")
    fun deleteAllContactsDataByAccount(account: Account): Int {
        val selection = "account_type = ? AND account_name = ?"
        val selectionArgs = arrayOf(account.type, account.name)
        val rs = if (this::account.isInitialized) contentResolver.delete(
            Util.asSyncAdapter(
                ContactsContract.RawContacts.CONTENT_URI,
                account
            ), selection, selectionArgs
        ) else {
            contentResolver.delete(ContactsContract.RawContacts.CONTENT_URI, selection, selectionArgs)
        }
        val dr = if (this::account.isInitialized) contentResolver.delete(
            Util.asSyncAdapter(
                ContactsContract.Data.CONTENT_URI,
                account
            ), selection, selectionArgs
        ) else {
            contentResolver.delete(ContactsContract.Data.CONTENT_URI, selection, selectionArgs)
        }
        return rs + dr
    }

    /**
     * Each raw contact matching accountSelection becomes a map of strings. A sortNameFormat of 0
     * sorts by sort_key; null or any other value sorts by sort_key_alt. A displayNameFormat of 0
     * picks the primary name; anything else, null included, picks the alternative name. Either
     * name is stored under the DISPLAY_NAME_PRIMARY key.
     */
    @SuppressLint("Range")
    fun getAllContacts(
        displayNameFormat: Int? = userSetting?.getInt("name_format", 0),
        sortNameFormat: Int? = userSetting?.getInt("sort_name_format", 0),
    ): ResultAp<List<Map<String, String>>, Exception> {
        var cursor: Cursor? = null
        try {
            val list = mutableListOf<Map<String, String>>()
            var sortOrder = "sort_key ASC "
            if (sortNameFormat == null || sortNameFormat != 0) {
                sortOrder = "sort_key_alt ASC "
            }
            cursor = contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                null,
                accountSelection,
                null,
                sortOrder
            )
            // A failure on one row is recorded to Crashlytics and only that row is skipped; a
            // failure outside the loop returns MyError.
            while (cursor != null && cursor.moveToNext()) {
                try {
                    val accountName =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME))
                    val accountType =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE))
                    val contactId =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID))
                    val id = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID))
                    val dirty = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DIRTY))
                    val starred = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.STARRED))
                    val pinned = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.PINNED))
                    // The letter follows the sort order: sorted by sort_key_alt, it is the alternative label.
                    val phonebookLabel = cursor.getString(cursor.getColumnIndex(if (sortOrder.startsWith("sort_key_alt")) "phonebook_label_alt" else RAW_CONTACT_PHONEBOOK_LABEL))
                    val sourceId = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.SOURCE_ID))
                    // The chosen name is passed to safeString together with "#".
                    val displayName = if (displayNameFormat == 0) {
                        safeString(
                            cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY)),
                            "#"
                        )
                    } else {
                        safeString(
                            cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_ALTERNATIVE)),
                            "#"
                        )
                    }
                    // A null or empty label becomes "#". The label is stored under the
                    // phonebook_label key even when it came from the alternative column.
                    val phonebookLabelValue = if (phonebookLabel.isNullOrEmpty()) {
                        "#"
                    } else {
                        phonebookLabel
                    }
                    // Makes one extra lookup per row; a non-null thumbnail sets has_photo to "1"
                    // and fills the thumbnail uri, otherwise "0" and an empty string.
                    val photoThumbUri = getThumbPhotoRawId(id.toLong())
                    val hasPhoto = if (photoThumbUri != null) "1" else "0"
                    list.add(
                        mapOf(
                            BaseColumns._ID to id,
                            ContactsContract.RawContacts.CONTACT_ID to contactId,
                            ContactsContract.RawContacts.STARRED to starred,
                            ContactsContract.RawContacts.PINNED to pinned,
                            RAW_CONTACT_PHONEBOOK_LABEL to phonebookLabelValue,
                            ContactsContract.RawContacts.SOURCE_ID to sourceId,
                            ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY to displayName,
                            ContactsContract.RawContacts.ACCOUNT_NAME to accountName,
                            ContactsContract.RawContacts.ACCOUNT_TYPE to accountType,
                            ContactsContract.RawContacts.DIRTY to dirty,
                            HAS_PHOTO to hasPhoto,
                            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI to (photoThumbUri ?: "")
                        )
                    )
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            // Keeps the first map for each _ID, so the order set by sortOrder survives.
            val l = list.distinctBy { it[BaseColumns._ID] }
            return MySuccess(l)
        } catch (e: Exception) {
            return MyError(e)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Collects the raw contacts that hold a membership row for any of the given groups, then loads
     * each one's data through getAllDataByRawId.
     */
    @SuppressLint("Range")
    fun getContactsByGroupIds(listGroupIds: List<Long>): ResultAp<List<Map<String, String>>, Exception> {
        // Builds the IN clause from the ids themselves, so [3, 5] becomes "(3, 5)".
        val s = listGroupIds.joinToString(", ", "(", ")")
        val whereContact =
            arrayOf(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
        val listId = mutableListOf<Long>()
        val selection = " ${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID} IN $s"
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                selection,
                whereContact,
                null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val rawContactId: Long =
                        cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID))
                    // Each raw contact is kept once, in the order it first appears, even when it
                    // belongs to several of the groups.
                    if (!listId.contains(rawContactId)) listId.add(rawContactId)
                }
            }
            val r = listId.map { getAllDataByRawId(it) }
            // Failed lookups are recorded to Crashlytics and logged by the handler passed to
            // liftList.
            val listResult = liftList(r) {
                FirebaseCrashlytics.getInstance().recordException(it)
                Util.verboseLog(it.toString())
            }
            // A null or empty combined result is reported as MyError naming the requested group
            // ids, not as an empty success.
            return if (listResult.isNullOrEmpty()) {
                MyError(
                    SomethingWhenWrong(
                        "Not found group Id $listGroupIds"
                    )
                )
            } else {
                val l = listResult.distinctBy { it[BaseColumns._ID] }
                MySuccess(l)
            }
        } catch (e: java.lang.Exception) {
            return MyError(e)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Returns true only when Util.openDisplayPhoto returns MySuccess for this contact id; any
     * MyError means no photo.
     */
    fun checkHasPhoto(contactId: Long): Boolean {
        val openDisplayPhotoAp = Util.openDisplayPhoto(context, contactId)
        return when (openDisplayPhotoAp) {
            is MyError -> false
            is MySuccess -> true
        }
    }

    /**
     * Reads only the first matching row. No row, a null cursor or a contact id of 0 or less gives
     * MyError with the raw id in the message. The id is a Long, so the concatenated selection
     * contains only digits.
     */
    @SuppressLint("Range")
    fun getContactIdByRawContactId(rawContactId: Long): ResultAp<Long, Exception> {
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(ContactsContract.RawContacts.CONTACT_ID),
                ContactsContract.RawContacts._ID + "=" + rawContactId, null, null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val contactId = cursor.getLong(0)
                if (contactId > 0) {
                    return MySuccess(contactId)
                }
            }
            return MyError(SomethingWhenWrong("getContactIdByRawContactId Not found $rawContactId"))
        } catch (e: Exception) {
            return MyError(e)
        } finally {
            cursor?.close()
        }
    }

    fun getRawContactIdByContactId(contactId: Long): ResultAp<List<Triple<Long, String, String>>, Exception> {
        var cursor: Cursor? = null
        try {
            // The argument is matched against CONTACT_ID, and each match returns that raw contact's
            // _ID with its account name and type. Rows with _ID <= 0 are dropped. No match gives
            // MySuccess with an empty list.
            cursor = contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(ContactsContract.RawContacts._ID, ContactsContract.RawContacts.ACCOUNT_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE),
                ContactsContract.RawContacts.CONTACT_ID + "=" + contactId, null, null
            )
            val result = mutableListOf<Triple<Long, String, String>>()

            while (cursor != null && cursor.moveToNext()) {
                val raw = cursor.getLong(cursor.getColumnIndex(ContactsContract.RawContacts._ID))
                val accountName = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_NAME))
                val accountType = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE))
                if (raw > 0) {
                    result.add(Triple(raw, accountName, accountType))
                }
            }
            return MySuccess(result)
        } catch (e: Exception) {
            return MyError(e)
        } finally {
            cursor?.close()
        }
    }

    fun isSyncing(): ResultAp<Boolean, Exception> {
        try {
            val accountManager = AccountManager.get(context)
            // Checks every account of the app's own account type; with no such accounts the result
            // is false.
            val accounts = accountManager.getAccountsByType(context.getString(R.string.account_type))
            // Only an active sync counts; the pending state is collected alongside it
            val isSyncing = accounts.map {
                val isSync = ContentResolver.isSyncActive(it, ContactsContract.AUTHORITY)
                val isSyncPend = ContentResolver.isSyncPending(it, ContactsContract.AUTHORITY)
                isSync to isSyncPend
            }.any { it.first }
            return MySuccess(isSyncing)
        } catch (e: java.lang.Exception) {
            return MyError(e)
        }
    }

    /**
     * Matches raw contacts of Google accounts, of the app's own account type, and local ones whose
     * type is empty, NULL or the text 'null', and skips any marked deleted. getAllContacts uses it
     * as its selection.
     */
    val accountSelection = "(${ContactsContract.RawContacts.ACCOUNT_TYPE} = 'com.google' OR " +
            "${ContactsContract.RawContacts.ACCOUNT_TYPE} = 'com.dalnelia.tran.apps.contact_type' " +
            " OR ${ContactsContract.RawContacts.ACCOUNT_TYPE} = '' " +
            "OR ${ContactsContract.RawContacts.ACCOUNT_TYPE} IS NULL " +
            "OR ${ContactsContract.RawContacts.ACCOUNT_TYPE} = 'null') " +
    "AND ${ContactsContract.RawContacts.DELETED} = '0' "

    /**
     * Needs the account field to be set.
     */
    fun saveDisplayName(displayName: String) {
        saveDisplayNameFn(context, account, displayName)
    }

    /**
     * Creates a new UserSettingRepository from the given context on each call instead of using the
     * userSetting field.
     */
    val saveDisplayNameFn: (Context, Account, String) -> Unit = { ctx, acc, displayname ->
        val userSetting = UserSettingRepository(ctx)
        userSetting.saveDisplayName(acc, displayname)
    }

    /**
     * Built on first access from the account at that moment; a later change to the account field
     * does not change it.
     */
    val groupUriAsSyncAdapter: Uri by lazy {
        Util.asSyncAdapter(groupUri, this.account)
    }

    /**
     * Inlines both values in quotes: type x and name a@b give "account_type = 'x' AND account_name
     * = 'a@b'".
     */
    val accountSelectToDelete: (Account) -> String = { a ->
        "${ContactsContract.RawContacts.ACCOUNT_TYPE} = '${a.type}' AND ${ContactsContract.RawContacts.ACCOUNT_NAME} = '${a.name}'"
    }

    /**
     * Builds the same filter as accountSelectToDelete. If building it throws, it logs the error
     * and falls back to a filter on the app's account type alone.
     */
    val syncAccount2: (Account) -> String = {acc->
        try {
            "${ContactsContract.RawContacts.ACCOUNT_TYPE} = '${acc.type}' " + "" +
                    "AND ${ContactsContract.RawContacts.ACCOUNT_NAME} = '${acc.name}'"

        } catch (e: java.lang.Exception) {
            Util.verboseLog(e)
            "${ContactsContract.RawContacts.ACCOUNT_TYPE} = 'com.dalnelia.tran.apps.contact_type'"
        }
    }

    /**
     * Unlike groupUriAsSyncAdapter, it uses the account passed in on each call.
     */
    val groupUriAsSyncAdapterFn: (Account) -> Uri = { account: Account ->
        Util.asSyncAdapter(groupUri, account)
    }

}
