/*
 * Holds one composable lambda as a value in a singleton object, so it is created once when the
 * object is initialized.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dalnelia.tran.newcontacts.R

internal object `ComposableSingletons$BackToolbarKt` {
    /**
     * Draws ic_baseline_arrow_back_24 tinted with the theme's primary color; the null
     * contentDescription leaves it without an accessibility label.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_baseline_arrow_back_24),
            contentDescription = null,
            tint = MaterialTheme.colors.primary
        )
    }
}
