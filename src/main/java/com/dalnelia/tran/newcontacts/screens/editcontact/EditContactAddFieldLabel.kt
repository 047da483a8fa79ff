/*
 * Supplies the bold "add field" label as reusable row content.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dalnelia.tran.newcontacts.R

/**
 * Declared as a lambda value with a RowScope receiver so it can be passed wherever row content is
 * expected.
 */
val EditContactAddFieldLabel: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(id = R.string.add_field),
        style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
    )
}
