/*
 * Unlike Android's contacts provider, which keeps its database on disk, this one opens
 * SQLiteOpenHelper with no file name. So the database lives in memory, and every raw contact, data
 * row and group is gone once the provider object is recreated.
 */
package com.android.providers.contacts

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.util.Base64
import java.io.File
import java.security.MessageDigest

/**
 * Stand-in for Android's contacts provider (authority `com.android.contacts`), which Robolectric lacks.
 * Registered by the tests and the start with `Robolectric.setupContentProvider(ContactsProvider::class.java,
 * ContactsContract.AUTHORITY)`. It keeps raw contacts, data rows and groups in SQLite and serves the URIs and
 * columns the app uses: one contact per raw contact, display names, sort keys and phonebook labels from the
 * name row, `hash_id` (SHA-1 of data1+data2, or of data15 for photos, Base64), display photos, and the
 * `caller_is_syncadapter` rule (a sync adapter's writes leave `dirty` alone and its deletes purge; other
 * writes set `dirty`, other deletes set `deleted`).
 */
class ContactsProvider : ContentProvider() {
    private lateinit var helper: SQLiteOpenHelper

    companion object {
        private const val RAW_CONTACTS = 1
        private const val RAW_CONTACT = 2
        private const val DATA = 3
        private const val DATUM = 4
        private const val CONTACTS = 5
        private const val CONTACT = 6
        private const val GROUPS = 7
        private const val GROUP = 8
        private const val CONTACT_PHOTO = 9
        private const val PHONES = 10
        private const val EMAILS = 11
        private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            val a = ContactsContract.AUTHORITY
            addURI(a, "raw_contacts", RAW_CONTACTS)
            addURI(a, "raw_contacts/#", RAW_CONTACT)
            addURI(a, "data", DATA)
            addURI(a, "data/phones", PHONES)
            addURI(a, "data/emails", EMAILS)
            addURI(a, "data/#", DATUM)
            addURI(a, "contacts", CONTACTS)
            addURI(a, "contacts/#", CONTACT)
            addURI(a, "contacts/#/photo", CONTACT_PHOTO)
            // Both photo paths give the same data15 blob here, while the real provider keeps the
            // full-size display photo apart from the thumbnail.
            addURI(a, "contacts/#/display_photo", CONTACT_PHOTO)
            addURI(a, "groups", GROUPS)
            addURI(a, "groups/#", GROUP)
        }
        private val SYNC = (1..4).joinToString("") { ", sync$it TEXT" }
        private val DATA_SYNC = (1..4).joinToString("") { ", data_sync$it TEXT" }
        private val DATA_COLUMNS = (1..14).joinToString("") { ", data$it TEXT" }
    }

    override fun onCreate(): Boolean {
        helper = object : SQLiteOpenHelper(context, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER," +
                        " account_name TEXT, account_type TEXT, data_set TEXT, sourceid TEXT, version INTEGER DEFAULT 1," +
                        " dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0," +
                        " pinned INTEGER DEFAULT 0, display_name TEXT, display_name_alt TEXT, sort_key TEXT," +
                        " sort_key_alt TEXT, phonebook_label TEXT, phonebook_label_alt TEXT," +
                        " contact_last_updated_timestamp INTEGER$SYNC)")
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER," +
                        " mimetype TEXT, is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0," +
                        " data_version INTEGER DEFAULT 0, hash_id TEXT$DATA_COLUMNS, data15 BLOB$DATA_SYNC)")
                db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, notes TEXT," +
                        " account_name TEXT, account_type TEXT, data_set TEXT, sourceid TEXT, system_id TEXT," +
                        " version INTEGER DEFAULT 1, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0," +
                        " group_visible INTEGER DEFAULT 0, should_sync INTEGER DEFAULT 1, auto_add INTEGER DEFAULT 0," +
                        " favorites INTEGER DEFAULT 0, group_is_read_only INTEGER DEFAULT 0$SYNC)")
                val photo = "FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = '${CommonDataKinds.Photo.CONTENT_ITEM_TYPE}' AND p.data15 IS NOT NULL"
                val computed = "CASE WHEN r.data_set IS NULL THEN r.account_type ELSE r.account_type || '/' || r.data_set END" +
                        " AS account_type_and_data_set, r.display_name AS display_name_primary," +
                        " r.display_name_alt AS display_name_alternative, (SELECT p._id $photo) AS photo_id," +
                        " CASE WHEN EXISTS (SELECT 1 $photo) THEN 'content://com.android.contacts/contacts/' || r.contact_id" +
                        " || '/photo' END AS photo_thumb_uri, CASE WHEN EXISTS (SELECT 1 $photo) THEN" +
                        " 'content://com.android.contacts/contacts/' || r.contact_id || '/display_photo' END AS photo_uri," +
                        " EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype =" +
                        " '${CommonDataKinds.Phone.CONTENT_ITEM_TYPE}') AS has_phone_number"
                val raw = "r.contact_id, r.account_name, r.account_type, r.data_set, r.sourceid, r.dirty, r.deleted," +
                        " r.starred, r.pinned, r.display_name, r.display_name_alt, r.sort_key, r.sort_key_alt," +
                        " r.phonebook_label, r.phonebook_label_alt, r.contact_last_updated_timestamp, r.sync1, r.sync2," +
                        " r.sync3, r.sync4, $computed"
                db.execSQL("CREATE VIEW view_raw_contacts AS SELECT r.*, $computed FROM raw_contacts r")
                db.execSQL("CREATE VIEW view_data AS SELECT d.*, $raw FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id")
                // lookup is the plain contact id here; the real provider gives an opaque lookup
                // key string instead.
                db.execSQL("CREATE VIEW view_contacts AS SELECT r.contact_id AS _id, r._id AS name_raw_contact_id," +
                        " r.contact_id AS lookup, $raw FROM raw_contacts r WHERE r.deleted = 0")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        return true
    }

    private fun isSyncAdapter(uri: Uri) = uri.getBooleanQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, false)

    private fun withId(uri: Uri, column: String, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> {
        val id = ContentUris.parseId(uri).toString()
        val s = if (selection.isNullOrBlank()) "$column = ?" else "($selection) AND $column = ?"
        return s to ((args ?: emptyArray()) + id)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        val db = helper.readableDatabase
        var s = selection
        var a = selectionArgs
        val table = when (matcher.match(uri)) {
            RAW_CONTACTS -> "view_raw_contacts"
            RAW_CONTACT -> { withId(uri, "_id", s, a).let { s = it.first; a = it.second }; "view_raw_contacts" }
            DATA -> "view_data"
            PHONES, EMAILS -> {
                val mime = if (matcher.match(uri) == PHONES) CommonDataKinds.Phone.CONTENT_ITEM_TYPE else CommonDataKinds.Email.CONTENT_ITEM_TYPE
                s = if (s.isNullOrBlank()) "mimetype = ?" else "($s) AND mimetype = ?"
                a = (a ?: emptyArray()) + mime
                "view_data"
            }
            DATUM -> { withId(uri, "_id", s, a).let { s = it.first; a = it.second }; "view_data" }
            CONTACTS -> "view_contacts"
            CONTACT -> { withId(uri, "_id", s, a).let { s = it.first; a = it.second }; "view_contacts" }
            GROUPS -> "groups"
            GROUP -> { withId(uri, "_id", s, a).let { s = it.first; a = it.second }; "groups" }
            CONTACT_PHOTO -> return photoCursor(uri, projection)
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        // Like the real provider, a "LIMIT n" may follow the sort order.
        val c = db.query(table, projection, s, a, null, null, sortOrder)
        c.setNotificationUri(context!!.contentResolver, uri)
        return c
    }

    private fun photoCursor(uri: Uri, projection: Array<String>?): Cursor {
        val contactId = uri.pathSegments[1]
        return helper.readableDatabase.query("view_data", projection ?: arrayOf("data15"),
            "contact_id = ? AND mimetype = ?", arrayOf(contactId, CommonDataKinds.Photo.CONTENT_ITEM_TYPE), null, null, null)
    }

    override fun openAssetFile(uri: Uri, mode: String): AssetFileDescriptor? {
        if (matcher.match(uri) != CONTACT_PHOTO) return super.openAssetFile(uri, mode)
        val photo = photoCursor(uri, arrayOf("data15")).use { if (it.moveToFirst()) it.getBlob(0) else null }
            ?: throw java.io.FileNotFoundException("No photo for $uri")
        val file = File.createTempFile("photo", ".jpg", context!!.cacheDir)
        file.writeBytes(photo)
        val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        return AssetFileDescriptor(pfd, 0, photo.size.toLong())
    }

    /**
     * Data, phone, e-mail and photo URIs give null here, where the real provider returns their
     * MIME types.
     */
    override fun getType(uri: Uri): String? = when (matcher.match(uri)) {
        RAW_CONTACTS -> ContactsContract.RawContacts.CONTENT_TYPE
        RAW_CONTACT -> ContactsContract.RawContacts.CONTENT_ITEM_TYPE
        CONTACTS -> ContactsContract.Contacts.CONTENT_TYPE
        CONTACT -> ContactsContract.Contacts.CONTENT_ITEM_TYPE
        GROUPS -> ContactsContract.Groups.CONTENT_TYPE
        GROUP -> ContactsContract.Groups.CONTENT_ITEM_TYPE
        else -> null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val db = helper.writableDatabase
        val v = ContentValues(values ?: ContentValues())
        val sync = isSyncAdapter(uri)
        val id = when (matcher.match(uri)) {
            RAW_CONTACTS -> {
                if (!sync) v.put("dirty", 1)
                val id = db.insertOrThrow("raw_contacts", null, v)
                // Each raw contact becomes its own contact, with contact_id equal to its _id; the
                // real provider aggregates matching raw contacts into one contact.
                db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", arrayOf(id))
                id
            }
            DATA -> {
                v.put("hash_id", hashId(v))
                val id = db.insertOrThrow("data", null, v)
                dataChanged(db, listOf(v.getAsLong("raw_contact_id")), sync)
                id
            }
            GROUPS -> {
                if (!sync) v.put("dirty", 1)
                db.insertOrThrow("groups", null, v)
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        notifyChange(uri)
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val db = helper.writableDatabase
        val v = ContentValues(values ?: ContentValues())
        val sync = isSyncAdapter(uri)
        val code = matcher.match(uri)
        val (s, a) = if (code in listOf(RAW_CONTACT, DATUM, GROUP)) withId(uri, "_id", selection, selectionArgs) else selection to selectionArgs
        val n = when (code) {
            RAW_CONTACTS, RAW_CONTACT -> {
                if (!sync && !v.containsKey("dirty")) v.put("dirty", 1)
                // version is not raised by this update, only by data changes in dataChanged; the
                // real provider raises it whenever the raw contact row or its data changes.
                db.update("raw_contacts", v, s, a).also { updateNames(db, ids(db, "raw_contacts", s, a)) }
            }
            DATA, DATUM -> {
                val rows = ids(db, "data", s, a)
                val nameParts = !v.containsKey("data1") && (2..6).any { v.containsKey("data$it") }
                var count = 0
                for (id in rows) {
                    // data_version stays at 0 here, whereas the real provider raises it on each
                    // change of the row.
                    db.update("data", v, "_id = ?", arrayOf(id.toString()))
                    // Like the real provider, a name whose parts change without its display name gets it built again (updateNames).
                    if (nameParts) db.execSQL("UPDATE data SET data1 = NULL WHERE _id = ? AND mimetype = ?",
                        arrayOf(id, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE))
                    val row = ContentValues()
                    db.query("data", arrayOf("data1", "data2", "data15"), "_id = ?", arrayOf(id.toString()), null, null, null).use {
                        if (it.moveToFirst()) {
                            row.put("data1", it.getString(0)); row.put("data2", it.getString(1)); row.put("data15", it.getBlob(2))
                        }
                    }
                    db.execSQL("UPDATE data SET hash_id = ? WHERE _id = ?", arrayOf(hashId(row), id))
                    count++
                }
                dataChanged(db, rawIdsOfData(db, rows), sync)
                count
            }
            GROUPS, GROUP -> {
                if (!sync && !v.containsKey("dirty")) v.put("dirty", 1)
                // Group updates leave version unchanged here, unlike the real provider.
                db.update("groups", v, s, a)
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        if (n > 0) notifyChange(uri)
        return n
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val db = helper.writableDatabase
        val sync = isSyncAdapter(uri)
        val code = matcher.match(uri)
        val (s, a) = if (code in listOf(RAW_CONTACT, DATUM, GROUP)) withId(uri, "_id", selection, selectionArgs) else selection to selectionArgs
        val n = when (code) {
            RAW_CONTACTS, RAW_CONTACT -> {
                val rows = ids(db, "raw_contacts", s, a)
                for (id in rows) {
                    if (sync) {
                        db.delete("data", "raw_contact_id = ?", arrayOf(id.toString()))
                        db.delete("raw_contacts", "_id = ?", arrayOf(id.toString()))
                    } else {
                        db.execSQL("UPDATE raw_contacts SET deleted = 1, dirty = 1 WHERE _id = ?", arrayOf(id))
                    }
                }
                rows.size
            }
            DATA, DATUM -> {
                // The data table has no account columns: a selection on them picks the rows of those raw contacts.
                val rows = ids(db, "view_data", s, a)
                val raw = rawIdsOfData(db, rows)
                rows.forEach { db.delete("data", "_id = ?", arrayOf(it.toString())) }
                dataChanged(db, raw, sync)
                rows.size
            }
            GROUPS, GROUP -> {
                val rows = ids(db, "groups", s, a)
                for (id in rows) {
                    if (sync) db.delete("groups", "_id = ?", arrayOf(id.toString()))
                    else db.execSQL("UPDATE groups SET deleted = 1, dirty = 1 WHERE _id = ?", arrayOf(id))
                }
                rows.size
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        if (n > 0) notifyChange(uri)
        return n
    }

    /**
     * Only the written URI is notified here; the real provider notifies its authority's root URI.
     */
    private fun notifyChange(uri: Uri) = context!!.contentResolver.notifyChange(uri, null)

    private fun ids(db: SQLiteDatabase, table: String, selection: String?, args: Array<String>?): List<Long> =
        db.query(table, arrayOf("_id"), selection, args, null, null, null).use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList()
        }

    private fun rawIdsOfData(db: SQLiteDatabase, dataIds: List<Long>): List<Long?> = dataIds.map { id ->
        db.query("data", arrayOf("raw_contact_id"), "_id = ?", arrayOf(id.toString()), null, null, null).use {
            if (it.moveToFirst()) it.getLong(0) else null
        }
    }.distinct()

    /** A change of data rows marks their raw contacts changed (dirty unless a sync adapter wrote) and renames them. */
    private fun dataChanged(db: SQLiteDatabase, rawIds: List<Long?>, sync: Boolean) {
        val now = System.currentTimeMillis()
        for (id in rawIds.filterNotNull()) {
            db.execSQL("UPDATE raw_contacts SET contact_last_updated_timestamp = ?, version = version + 1" +
                    (if (sync) "" else ", dirty = 1") + " WHERE _id = ?", arrayOf(now, id))
        }
        updateNames(db, rawIds.filterNotNull())
    }

    /** Display names, sort keys and phonebook labels from the structured name, else organisation, phone or e-mail. */
    private fun updateNames(db: SQLiteDatabase, rawIds: List<Long>) {
        for (id in rawIds) {
            fun first(mime: String, cols: String): List<String?>? =
                db.query("data", cols.split(",").toTypedArray(), "raw_contact_id = ? AND mimetype = ?",
                    arrayOf(id.toString(), mime), null, null, "_id").use { c ->
                    if (c.moveToFirst()) (0 until c.columnCount).map { c.getString(it) } else null
                }
            val name = first(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data1,data2,data3,data5,data4,data6")
            var primary: String? = null
            var alt: String? = null
            if (name != null) {
                val (display, given, family, middle) = name
                val parts = listOfNotNull(name[4], given, middle, family, name[5]).filter { it.isNotBlank() }
                primary = display?.takeIf { it.isNotBlank() } ?: parts.joinToString(" ").takeIf { it.isNotBlank() }
                alt = listOfNotNull(family, listOfNotNull(given, middle).joinToString(" ").takeIf { it.isNotBlank() })
                    .filter { it.isNotBlank() }.joinToString(", ").takeIf { it.isNotBlank() } ?: primary
                if (display.isNullOrBlank() && primary != null) {
                    // Like the real provider, a name saved as its parts gets its display name (and hash) filled in.
                    val hash = hashId(ContentValues().apply { put("data1", primary); put("data2", given) })
                    db.execSQL("UPDATE data SET data1 = ?, hash_id = ? WHERE raw_contact_id = ? AND mimetype = ?",
                        arrayOf(primary, hash, id, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE))
                }
            }
            // Nickname and phonetic name are skipped here; the real provider tries them before
            // organisation, phone and e-mail.
            if (primary == null) {
                primary = first(CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "data1")?.get(0)
                    ?: first(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1")?.get(0)
                    ?: first(CommonDataKinds.Email.CONTENT_ITEM_TYPE, "data1")?.get(0)
                alt = primary
            }
            // The real provider picks labels by locale, such as kana rows for Japanese names; here
            // a label is just the first letter upper-cased, or # for any other character.
            fun label(s: String?) = s?.trim()?.firstOrNull()?.let { if (it.isLetter()) it.uppercase() else "#" }
            val v = ContentValues()
            v.put("display_name", primary); v.put("display_name_alt", alt)
            // sort_key is the display name itself here; the real provider builds locale-aware sort
            // keys, such as phonetic readings.
            v.put("sort_key", primary); v.put("sort_key_alt", alt)
            v.put("phonebook_label", label(primary)); v.put("phonebook_label_alt", label(alt))
            db.update("raw_contacts", v, "_id = ?", arrayOf(id.toString()))
        }
    }

    private fun hashId(v: ContentValues): String? {
        val d1 = v.getAsString("data1")
        val d2 = v.getAsString("data2")
        val bytes = when {
            d1 != null || d2 != null -> (d1.toString() + d2.toString()).toByteArray()
            else -> v.getAsByteArray("data15")
        }
        if (bytes == null || bytes.isEmpty()) return null
        return Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(bytes), Base64.DEFAULT)
    }
}
