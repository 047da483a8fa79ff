/*
 * Renders a plain confirm dialog body with a title in the primary colour, a message and a footer
 * with stock Cancel and OK labels. It holds no state and passes both callbacks straight through,
 * so closing the dialog is left to the caller.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
internal fun ConfirmDialogContent(
    title: String,
    content: String,
    negativeFn: () -> Unit,
    positiveFn: () -> Unit
){
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .fillMaxWidth()
            .padding(16.dp),
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.subtitle1.copy(
                color = MaterialTheme.colors.primary,
            )
        )
        // An empty Box with padding(8.dp) on every side takes up 16dp, which serves as the gap
        // between the title and the message.
        Box(modifier = Modifier.padding(8.dp))
        Text(
            text = content,
            style = MaterialTheme.typography.subtitle2,
        )
        DialogFooter(
            enabledOk = true,
            negativeTxt = stringResource(id = android.R.string.cancel),
            positiveTxt = stringResource(id = android.R.string.ok),
            negativeFn = negativeFn,
            positiveFn = positiveFn
        )
    }
}
