/*
 * Builds an icon button from a Box. minimumInteractiveComponentSize enlarges the touch target to
 * the platform minimum, and clickable gives it the Button role and draws the caller's indication;
 * the content is centred. When disabled, taps are ignored and the content is drawn at the disabled
 * alpha.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * An IconButton whose press feedback is the caller's indication (callers pass an unbounded ripple
 * of a theme colour) instead of the default ripple.
 */
@Composable
fun IndicatingIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    indication: Indication,
    content: @Composable () -> Unit
) {
    // The interaction source is remembered, so it survives recomposition and the indication keeps
    // tracking presses.
    Box(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .clickable(
                onClick = onClick,
                enabled = enabled,
                role = Role.Button,
                interactionSource = remember { MutableInteractionSource() },
                indication = indication
            ),
        contentAlignment = Alignment.Center
    ) {
        // Enabled content keeps the surrounding LocalContentAlpha rather than a fixed value, so a
        // caller's own alpha still applies.
        val contentAlpha = if (enabled) LocalContentAlpha.current else ContentAlpha.disabled
        CompositionLocalProvider(LocalContentAlpha provides contentAlpha, content = content)
    }
}
