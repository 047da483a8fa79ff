/*
 * Immutable screen state holding the loaded images, any load error, the loading flag and the URI
 * chosen for cropping.
 */
package com.dalnelia.tran.newcontacts.image_chooser.components

import android.net.Uri

data class DataUIState(
    val images: List<Map<String, String?>> = listOf(),
    val hasError: Exception? = null,
    val isLoading: Boolean = true,
    val cropImageBitmap: Uri? = null,
)
