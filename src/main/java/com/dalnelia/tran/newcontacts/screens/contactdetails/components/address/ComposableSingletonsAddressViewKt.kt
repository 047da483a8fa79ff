package com.dalnelia.tran.newcontacts.screens.contactdetails.components.address

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalnelia.tran.newcontacts.R

// Content of the "copy to clipboard" dropdown menu item
@Suppress("PrivatePropertyName")
internal val `lambda-1`: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.copy_clipboard),
        style = MaterialTheme.typography.body1
    )
}

// Content of the "set default" dropdown menu item
@Suppress("PrivatePropertyName")
internal val `lambda-2`: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.set_default),
        style = MaterialTheme.typography.body1
    )
}
