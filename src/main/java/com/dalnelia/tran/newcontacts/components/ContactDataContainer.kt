/*
 * Draws caller-supplied content on a card with 8dp rounded corners, filled with the theme's
 * container color and centered by default. The two variants differ only in shadow and spacing: the
 * first sets 4dp elevation and pads the start, top and end, while the second keeps the Card's
 * default elevation and pads all four sides.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer

@Composable
fun ContactDataContainer(
    content: @Composable BoxScope.() -> Unit
){
    // The padding sits in the Card's own modifier, so it acts as a margin outside the card
    // surface; with no bottom padding, stacked cards are spaced by the next card's 16dp top
    // padding.
    Card(
        modifier = Modifier
            .background(Color.Transparent)
            .padding(start = 16.dp , top = 16.dp,end = 16.dp,),
        shape= RoundedCornerShape(8.dp),
        elevation = 4.dp) {
        //data layout
        Box(
            modifier = Modifier.background(myPrimaryContainer),
            contentAlignment = Alignment.Center
        ) {
            // The content runs in BoxScope, so it can call align() to override the centered
            // default.
            content()
        }
    }
}

@Composable
fun ContactDataContainerNoShadow(
    content: @Composable BoxScope.() -> Unit
) {
    // With 8dp at the top and 8dp at the bottom, two stacked cards of this variant end up 16dp
    // apart.
    Card(
        modifier = Modifier
            .background(Color.Transparent)
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        shape = RoundedCornerShape(8.dp)
    ) {
        // Layout dữ liệu
        Box(
            modifier = Modifier.background(myPrimaryContainer),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}
