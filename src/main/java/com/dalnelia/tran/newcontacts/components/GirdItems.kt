/*
 * Renders one contact as a square, tappable card. ContactGridItem reads an id and a name from a
 * string map, passes the id to ContactGridArtwork and the name to ContactGridName, which lays a
 * translucent label across the card's bottom edge. A tap passes the same map back through the
 * callback.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun ContactGridItem(contact: Map<String, String>, onContactClick: (contact: Map<String, String>) -> Unit) {
    // A missing contact_id key falls back to 0, but a non-numeric value makes toLong throw.
    val id = contact["contact_id"]?.toLong() ?: 0
    // A missing display_name key throws here through the !! operator.
    val name: String = contact["display_name"]!!
    Card(
        modifier = Modifier
            .padding(8.dp)
            .aspectRatio(1f)
            .clickable {onContactClick(contact)},
        shape = RoundedCornerShape(8.dp),
        elevation = 4.dp,
    ) {
        // Later children draw on top, so the name label overlays the artwork.
        Box(contentAlignment = Alignment.Center) {
            ContactGridArtwork(id)
            ContactGridName(
                modifier = Modifier.align(Alignment.BottomCenter),
                name
            )
        }
    }
}

@Composable
fun ContactGridName(modifier: Modifier, displayName: String) {
    Box(
        modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(MaterialTheme.colors.secondary.copy(alpha = 0.8f)),
        contentAlignment = Alignment.Center
    ) {
        // With no wrapping and one line, a long name stays inside the 48dp strip and ends in an
        // ellipsis.
        Text(
            text = displayName,
            modifier = Modifier.padding(4.dp),
            color = MaterialTheme.colors.background,
            style = MaterialTheme.typography.body1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}
