/*
 * Bundles image bytes, a letter, a hash and a photo id; data-class equality compares the ByteArray
 * by reference.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact

data class AccountPhotoUIState(
    val imageData: ByteArray? = null,
    val letter: String? = null,
    val imageHash: String? = "",
    val photoId: Long? = -1L,
)
