/*
 * Keeps three composable row-content lambdas, each showing one string resource as body1 text, so
 * they can serve as labels for the copy, edit-before-call and set-default options.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.phone

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalnelia.tran.newcontacts.R

/**
 * The lambdas are public mutable JVM fields, so callers can reassign any of these labels.
 */
object ComposableSingletonsPhoneViewKt {
    @JvmField var lambda1: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.copy_clipboard), style = MaterialTheme.typography.body1)
    }

    @JvmField var lambda2: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.edit_before_call), style = MaterialTheme.typography.body1)
    }

    @JvmField var lambda3: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.set_default), style = MaterialTheme.typography.body1)
    }
}
