package com.dalnelia.tran.newcontacts.screens.contactdetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.dalnelia.tran.newcontacts.R

// Content of the "delete" entry in the overflow dropdown menu
internal val lambda4: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.delete),
         style = MaterialTheme.typography.body1)
}
