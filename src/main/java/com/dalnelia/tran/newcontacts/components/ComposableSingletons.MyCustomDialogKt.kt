/*
 * Holds two row-scoped composable lambdas, each showing one app string resource (just_one or
 * always) as Text with no style argument, created once with the singleton object.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalnelia.tran.newcontacts.R

internal object `ComposableSingletons$MyCustomDialogKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.just_one))
    }

    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.always))
    }
}
