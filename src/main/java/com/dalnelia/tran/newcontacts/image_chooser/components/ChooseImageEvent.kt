/*
 * UI requests for the image chooser view model; the only one asks to crop an image URI.
 */
package com.dalnelia.tran.newcontacts.image_chooser.components

import android.net.Uri

sealed class ChooseImageEvent {
    data class CropImageUri(val imageUri: Uri) : ChooseImageEvent()
}
