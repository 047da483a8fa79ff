/*
 * Keeps two composable lambdas as fields of one object, so each is built once and can be passed as
 * slot content: a back-arrow icon and a cancel button label for the search screen.
 */
package com.dalnelia.tran.newcontacts.screens.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import com.dalnelia.tran.newcontacts.R

/**
 * Both fields are internal var, so code in this module can replace them, and later callers then
 * get the new content.
 */
internal object ComposableSingletonsSearchScreenKt {

    // Back arrow icon tinted with the primary color
    internal var lambda1: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_baseline_arrow_back_24),
            null,
            tint = MaterialTheme.colors.primary
        )
    }

    // Single-line "cancel" label for a text button
    internal var lambda2: @Composable RowScope.() -> Unit = {
        Text(
            LocalContext.current.getString(R.string.cancel),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.body1
        )
    }
}
