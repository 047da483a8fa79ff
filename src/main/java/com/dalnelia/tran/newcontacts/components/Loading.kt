/*
 * Renders a full-width "Loading" text row that is covered by a shimmering placeholder block,
 * themed with the secondaryVariant colour.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer

@Composable
fun LoadingText() {
    // Because visible is fixed to true, the word "Loading" itself is never seen; the padded text
    // only gives the block its height, and the white highlight sweeps across it.
    Text(
        "Loading", modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .placeholder(
                visible = true, color = MaterialTheme.colors.secondaryVariant,
                shape = RoundedCornerShape(4.dp),
                highlight = PlaceholderHighlight.shimmer(
                    highlightColor = Color.White,
                )
            )
    )
}
