/*
 * Draws one line of label text inside a row, filling the width the row gives it after an 8 dp
 * start gap and ending long text with an ellipsis instead of wrapping.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

private class EventItemLabel(private val label: String, private val textStyle: TextStyle) {
    @Composable
    operator fun RowScope.invoke() {
        // The start padding sits inside the full width, so the text gets 8 dp less room than the
        // row offers.
        Text(
            text = label,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle
        )
    }
}
