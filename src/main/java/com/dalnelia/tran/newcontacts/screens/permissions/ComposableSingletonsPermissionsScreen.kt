/*
 * Holds four composable lambdas, each rendering one localized permission string as Text with no
 * state of its own. The first two run in a RowScope and use button typography, while the last two
 * need no receiver and use body1.
 */
@file:Suppress("unused")

package com.dalnelia.tran.newcontacts.screens.permissions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalnelia.tran.newcontacts.R

/**
 * The RowScope receiver lets these two be passed as row content, such as a Material button's label
 * slot.
 */
internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.permission_open_settings),
        style = MaterialTheme.typography.button
    )
}
internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.permission_dismiss),
        style = MaterialTheme.typography.button
    )
}
/**
 * With no receiver, these two fit any plain composable slot.
 */
internal val lambda_3: @Composable () -> Unit = {
    Text(
        stringResource(R.string.permission_denied),
        style = MaterialTheme.typography.body1
    )
}
internal val lambda_4: @Composable () -> Unit = {
    Text(
        stringResource(R.string.permission_denied_description),
        style = MaterialTheme.typography.body1
    )
}
