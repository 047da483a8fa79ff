/*
 * Holds two row-scoped composable lambdas that show the platform's built-in OK and Cancel strings
 * as Text, read from the current Context instead of through stringResource.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

internal object `ComposableSingletons$MyAlertDialogKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = LocalContext.current.getString(android.R.string.ok))

    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = LocalContext.current.getString(android.R.string.cancel))

    }
}
