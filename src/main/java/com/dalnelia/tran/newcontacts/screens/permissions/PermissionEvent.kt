/*
 * Defines the two inputs the permission view model reacts to: a new permissions snapshot to
 * evaluate, or a dismiss request.
 */
package com.dalnelia.tran.newcontacts.screens.permissions

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
sealed class PermissionEvent {
    data class Perms(val permissionState: MultiplePermissionsState) : PermissionEvent()
    object DismissDialog : PermissionEvent()
}
