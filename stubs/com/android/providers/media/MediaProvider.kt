package com.android.providers.media

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import java.net.URLConnection

/**
 * Stand-in for Android's media provider (authority `media`, `MediaStore`), which Robolectric lacks. Registered by
 * the tests with `Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)`. It serves
 * the images table that the image chooser queries: each query scans the image files under external storage
 * afresh into an in-memory SQLite table (`_id`, `_data`, `_display_name`, `mime_type`, `date_added` in seconds
 * from the file's time) and answers with the caller's projection, selection and sort order.
 */
class MediaProvider : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT, date_added INTEGER)")
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        db.delete("images", null, null)
        Environment.getExternalStorageDirectory().walk().filter { it.isFile }.sorted().forEach { f ->
            val mime = URLConnection.guessContentTypeFromName(f.name)
            if (mime?.startsWith("image/") == true) db.insert("images", null, ContentValues().apply {
                put("_data", f.path); put("_display_name", f.name); put("mime_type", mime); put("date_added", f.lastModified() / 1000)
            })
        }
        return db.query("images", projection, selection, args, null, null, sortOrder)
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException("not used by the app")
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int =
        throw UnsupportedOperationException("not used by the app")
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = throw UnsupportedOperationException("not used by the app")
}
