/*
 * Keeps one boolean StateFlow that tells the UI whether to show the permission dialog. Events come
 * in through onEvent. A permissions snapshot is checked against fixed cases, and a dismiss clears
 * the flag. Every change passes through emitDialogState, which logs the value and then sets it.
 */
package com.dalnelia.tran.newcontacts.screens.permissions

import androidx.lifecycle.ViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import dagger.hilt.android.lifecycle.HiltViewModel
import com.dalnelia.tran.newcontacts.util.Util
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@OptIn(ExperimentalPermissionsApi::class)
@HiltViewModel
class PermissionViewModel @Inject constructor() : ViewModel() {

    private val _showDialogState = MutableStateFlow(false)
    val showDialogState: StateFlow<Boolean>
        get() = _showDialogState

    fun onEvent(event: PermissionEvent) {
        when (event) {
            is PermissionEvent.Perms -> onPerms(event.permissionState)
            is PermissionEvent.DismissDialog -> dismissDialog()
        }
    }

    private fun dismissDialog() {
        emitDialogState(false)
    }

    private fun onPerms(permissionState: MultiplePermissionsState) {
        // Compares sizes. If 3 permissions are requested and 3 are revoked, this is true.
        val allPermissionsRevoked = permissionState.revokedPermissions.size == permissionState.permissions.size
        val allPermissionsGranted = permissionState.allPermissionsGranted
        val shouldShowRationale = permissionState.shouldShowRationale

        // Dialog is shown only when some, but not all, permissions are denied and no rationale applies
        when {
            // The branches are checked in order. For example, 2 of 3 revoked with no rationale
            // matches none of the first three and reaches else, so the dialog is shown.
            allPermissionsGranted -> {
                emitDialogState(false)
            }
            allPermissionsRevoked -> {
                emitDialogState(false)
            }
            shouldShowRationale -> {
                emitDialogState(false)
            }
            else -> {
                emitDialogState(true)
            }
        }
    }

    private fun emitDialogState(state: Boolean) {
        Util.verboseLog("STATE: $state")
        // StateFlow ignores a value equal to the current one, so setting false again does not
        // notify collectors.
        _showDialogState.value = state
    }
}
