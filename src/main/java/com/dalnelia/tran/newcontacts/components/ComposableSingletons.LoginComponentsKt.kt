/*
 * Keeps seven fixed composable lambdas for login screen pieces as values in a singleton object, so
 * each lambda instance is created once when the object is initialized. All but the first show a
 * string resource as Text in a theme typography style; the first shows WarningIcon. The last two
 * take a RowScope receiver, so they fit row-scoped content slots, while the others are plain
 * composables.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.theme.myOnPrimaryContainer

internal object `ComposableSingletons$LoginComponentsKt` {
    internal val lambda_1: @Composable () -> Unit = { WarningIcon() }
    internal val lambda_2: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.apple_id),
            style = MaterialTheme.typography.body1
        )
    }

    /**
     * Unlike the other body1 labels, this one uses a copy of body1 recolored to
     * myOnPrimaryContainer, which leaves the shared theme style unchanged.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.sample_email),
            style = MaterialTheme.typography.body1.copy(color = myOnPrimaryContainer)
        )
    }

    internal val lambda_4: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.password),
            style = MaterialTheme.typography.body1
        )
    }
    internal val lambda_5: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.app_specific_hint),
            style = MaterialTheme.typography.body1
        )
    }

    /**
     * Copies h6 with myOnPrimaryContainer color and bold weight for this row-scoped label.
     */
    internal val lambda_6: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.login),
            style = MaterialTheme.typography.h6.copy(
                color = myOnPrimaryContainer,
                fontWeight = FontWeight.Bold
            )
        )
    }

    /**
     * Same color and bold override as lambda_6, but applied to the smaller caption style.
     */
    internal val lambda_7: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.how_to_generate_app_specific_passwd),
            style = MaterialTheme.typography.caption.copy(
                color = myOnPrimaryContainer,
                fontWeight = FontWeight.Bold
            )
        )
    }
}
