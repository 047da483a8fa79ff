/*
 * Holds a visibility flag and display name, defaulting to visible with an empty name.
 */
package com.dalnelia.tran.newcontacts.models

data class UserSetting(
    val isVisible: Boolean = true,
    val displayName: String = ""
)
