/*
 * Draws a contact's avatar centered in a full-width, surface-colored strip, using one of three 192
 * dp circular frames with a 2 dp border: the artwork bytes when present, otherwise the letter,
 * otherwise an icon. Artwork wins over the letter, so a supplied letter is ignored whenever bytes
 * exist.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer

/**
 * Both arguments may be null; with both null the icon frame is shown.
 */
@Composable
fun ContactAvatar(artwork: ByteArray?, letter: String?) {
    // Background comes before padding, so the 16 dp top gap is also filled with the surface color;
    // Alignment.Center keeps the 192 dp circle horizontally centered in the full width.
    Box(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface)
            .padding(top = 16.dp),
        Alignment.Center
    ) {
        // Conditions are tried top to bottom, e.g. artwork non-null and letter "A" shows only the
        // artwork.
        when {
            artwork != null -> {
                // Clipping before the border cuts the artwork to the circle, and the border is
                // then drawn along that circle's edge.
                ContactGridArtwork(
                    artwork,
                    Modifier
                        .size(192.dp)
                        .clip(CircleShape)
                        .border(
                            2.dp,
                            myPrimaryContainer,
                            CircleShape
                        )
                )
            }

            letter != null -> {
                Box(
                    modifier = Modifier
                        .size(192.dp)
                        .clip(CircleShape)
                        .border(
                            2.dp,
                            myPrimaryContainer,
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Font padding is disabled and line height trimmed on both sides with centered
                    // alignment, so the glyph sits at the circle's visual center instead of being
                    // shifted by extra line spacing.
                    Text(
                        text = letter,
                        style = MaterialTheme.typography.h1
                            .copy(color = MaterialTheme.colors.primary)
                            .merge(
                                TextStyle(
                                    platformStyle = PlatformTextStyle(
                                        includeFontPadding = false
                                    ),
                                    lineHeightStyle = LineHeightStyle(
                                        alignment = LineHeightStyle.Alignment.Center,
                                        trim = LineHeightStyle.Trim.Both
                                    )
                                )
                            ),
                        textAlign = TextAlign.Center
                    )
                }
            }

            else -> {
                Box(
                    modifier = Modifier
                        .size(192.dp)
                        .clip(CircleShape)
                        .border(
                            2.dp,
                            myPrimaryContainer,
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The 64 dp icon is a third of the 192 dp frame and is centered by the
                    // enclosing Box.
                    ContactIcon(Modifier.size(64.dp))
                }
            }
        }
    }
}
