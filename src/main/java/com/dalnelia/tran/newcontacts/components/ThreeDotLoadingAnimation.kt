package com.dalnelia.tran.newcontacts.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Three dots that light up one after the other, small enough to stand in for a button's label
 * while the button's action runs.
 */
@Composable
fun ThreeDotLoadingAnimation() {
    val infiniteTransition = rememberInfiniteTransition()
    // Runs from 0 to 3 once per 900 ms; the dot whose index the value is passing is the bright one.
    val phase = infiniteTransition.animateFloat(
        initialValue = 0F,
        targetValue = 3F,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )
    Row(
        modifier = Modifier.semantics { contentDescription = "Loading" },
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(3) { index ->
            Box(
                Modifier
                    .size(8.dp)
                    .alpha(if (phase.value.toInt() == index) 1F else 0.3F)
                    .background(MaterialTheme.colors.primary, CircleShape)
            )
        }
    }
}
