/*
 * Creates an empty JPEG file in the app cache and returns a content URI for it. Other apps, such
 * as a camera or cropper, can write to that URI. The authority passed to FileProvider must match
 * the provider's registered one.
 */
package com.dalnelia.tran.newcontacts.image_chooser

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.dalnelia.tran.newcontacts.R
import java.io.File

class ComposeFileProvider : FileProvider(R.xml.filepaths) {
    companion object {
        fun getImageUri(context: Context): Uri {
            val dir = File(context.cacheDir, "images")
            // The folder is created on every call, and its return value is ignored.
            dir.mkdirs()
            // createTempFile adds a random middle part, so repeated calls give distinct names such
            // as selected_image_123.jpg.
            val file = File.createTempFile(
                "selected_image_",
                ".jpg",
                dir
            )

            return getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file
            )
        }
    }
}
