/*
 * Composable settings row that shows a bold title above a detail line in the theme's primary
 * color, and calls onClick when the user taps anywhere on the full-width column.
 */
package com.dalnelia.tran.newcontacts.components.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun RemoveAdsRow(title: String, detail: String, modifier: Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, so any size or padding it sets applies before
    // fillMaxWidth and clickable. The tap area therefore covers the whole row width.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                onClick()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // TextAlign.Center centers lines only within the text's own width, and the Column aligns
        // each child to the start.
        Text(
            text = title,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
        )
        // The detail line takes body2 and overrides only its color, so its size and weight follow
        // the theme.
        Text(
            text = detail,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.body2.copy(
                color = MaterialTheme.colors.primary
            )
        )
    }

}
