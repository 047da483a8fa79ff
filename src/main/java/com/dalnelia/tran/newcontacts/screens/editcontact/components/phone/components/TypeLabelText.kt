/*
 * Shows a caller-styled label on one start-aligned line that takes the full width offered to it.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
internal fun RowScope.TypeLabelText(
    data: String,
    textStyle: TextStyle,
) {
    // With maxLines = 1 and Ellipsis, a long label is cut short with an ellipsis instead of
    // wrapping to a second line.
    Text(
        text = data,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = textStyle
    )
}
