/*
 * Lists device images by querying MediaStore on the IO dispatcher. It turns each row into a small
 * string map and returns the list as MySuccess, or any failure as MyError.
 */
package com.dalnelia.tran.newcontacts.providers

import android.app.Application
import android.database.Cursor
import android.provider.MediaStore
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the images on the device through MediaStore, newest first.
 */
class ImageProvider(val application: Application) {

    /**
     * Each map holds the image's _ID and its file path under MediaStore.MediaColumns.DATA. Rows
     * without a path are skipped.
     */
    suspend fun getRecentImages(): ResultAp<List<Map<String, String>>, Exception> =
        withContext(Dispatchers.IO) {
            val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA)
            var cursor: Cursor? = null
            try {
                // External images sorted by DATE_ADDED, newest first; a null cursor ends the loop
                // at once and yields an empty list.
                cursor = application.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    "${MediaStore.MediaColumns.DATE_ADDED} DESC"
                )
                val images = mutableListOf<Map<String, String>>()
                while (cursor != null && cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws if a column is absent, and the catch turns that
                    // into MyError.
                    val id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
                    val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                    // Rows with a null or empty path are dropped, so the list can be shorter than
                    // the cursor.
                    if (!path.isNullOrEmpty()) {
                        images.add(mapOf(MediaStore.MediaColumns._ID to id.toString(), MediaStore.MediaColumns.DATA to path))
                    }
                }
                MySuccess(images)
            } catch (e: Exception) {
                // Any query failure, such as a missing read permission, comes back as MyError.
                MyError(e)
            } finally {
                // Runs on success and on failure, so the cursor is closed either way.
                cursor?.close()
            }
        }
}
