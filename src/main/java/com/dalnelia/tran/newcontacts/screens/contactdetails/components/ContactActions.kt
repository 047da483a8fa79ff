/*
 * Draws a fixed-size action tile: a card with an icon above a one-line label that runs the
 * caller's callback on tap, but only while enabled. One enable flag controls both whether the tile
 * can be tapped and the colour of the icon and label, so a disabled tile ignores taps and is drawn
 * in the outline colour.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.theme.MyOutline
import com.dalnelia.tran.newcontacts.theme.MyPrimaryContainer

/**
 * Taps register only if the caller passes enable = true, because it defaults to false; the
 * modifier parameter reaches only the icon, not the card.
 */
@Composable
fun ActionButton(
    onActionClick: () -> Unit = {},
    imageVector: ImageVector = Icons.Default.Image,
    name: String = "",
    enable: Boolean = false,
    modifier: Modifier
) {

    // The width is fixed at 75dp and aspectRatio(1.2f) is width over height, so the card is about
    // 62.5dp tall; clickable comes after sizing, so the whole tile takes taps.
    Card(
        modifier = Modifier
            .width(75.dp)
            .aspectRatio(1.2f)
            .background(Color.Transparent)
            .clickable(
                enabled = enable,
                onClick = onActionClick
            ),
        shape = RoundedCornerShape(8.dp),
        elevation = 4.dp
    ) {

        // The primary-container colour is painted on this inner Box, over the card's own surface.
        Box(modifier = Modifier.background(MyPrimaryContainer), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(
                    imageVector = imageVector,
                    contentDescription = "",
                    modifier = modifier,
                    // tint depends on whether the action is enabled
                    tint =  if (enable) {
                                MaterialTheme.colors.primary}
                            else {
                                MyOutline}
                )
                // A long name is cut to one line with an ellipsis, so it cannot stretch the fixed
                // tile.
                Text(
                    text = name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.caption.copy(
                        color = if (enable) {
                                    // This is the same colour choice as the icon tint, so the
                                    // label and icon match in both states.
                                    MaterialTheme.colors.primary}
                                else {
                                    MyOutline},
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }


    }
}
