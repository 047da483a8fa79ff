/*
 * Holds two reusable composable lambdas, each showing one string resource as body1 text in a
 * RowScope, so menu items can take them as row content without rebuilding them on every
 * recomposition.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.email

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalnelia.tran.newcontacts.R

// Dropdown menu item contents for the email menu
internal object ComposableSingletonsEmailViewKt {
    /**
     * Text for the copy-to-clipboard item.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.copy_clipboard),
            style = MaterialTheme.typography.body1
        )
    }

    /**
     * Text for the set-as-default item.
     */
    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.set_default),
            style = MaterialTheme.typography.body1
        )
    }
}
