package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.screens.permissions.PermissionEvent
import com.dalnelia.tran.newcontacts.screens.permissions.PermissionViewModel
import com.dalnelia.tran.newcontacts.screens.permissions.lambda_1 as openSettingsText
import com.dalnelia.tran.newcontacts.screens.permissions.lambda_2 as dismissText
import com.dalnelia.tran.newcontacts.screens.permissions.lambda_3 as deniedTitle
import com.dalnelia.tran.newcontacts.screens.permissions.lambda_4 as deniedDescription
import com.dalnelia.tran.newcontacts.util.Util.Companion.openAppSetting
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * Gate for screens that need runtime permissions: asks for the missing ones and draws content
 * once all are granted.
 */
@Composable
fun PermissionsComponent(permissions: List<String>, content: @Composable BoxScope.() -> Unit) {
    PermissionsComponent(permissions, hiltViewModel(), content)
}

/**
 * Every change of the permission state goes to model, which decides whether the denied dialog
 * shows; the dialog offers the app's settings page, where denied permissions can still be granted,
 * or dismissal.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionsComponent(
    permissions: List<String>,
    model: PermissionViewModel,
    content: @Composable BoxScope.() -> Unit
) {
    val context = LocalContext.current
    val permissionsState = rememberMultiplePermissionsState(permissions)
    val showDialog by model.showDialogState.collectAsState()
    // Asks once, when the gate first shows with permissions missing.
    LaunchedEffect(Unit) {
        if (!permissionsState.allPermissionsGranted) permissionsState.launchMultiplePermissionRequest()
    }
    LaunchedEffect(permissionsState.revokedPermissions, permissionsState.shouldShowRationale) {
        model.onEvent(PermissionEvent.Perms(permissionsState))
    }
    if (permissionsState.allPermissionsGranted) {
        Box(modifier = Modifier.fillMaxSize(), content = content)
    }
    if (showDialog) {
        AlertDialog(
            onDismissRequest = { model.onEvent(PermissionEvent.DismissDialog) },
            confirmButton = {
                TextButton(onClick = { context.openAppSetting() }, content = openSettingsText)
            },
            dismissButton = {
                TextButton(onClick = { model.onEvent(PermissionEvent.DismissDialog) }, content = dismissText)
            },
            title = deniedTitle,
            text = deniedDescription
        )
    }
}
