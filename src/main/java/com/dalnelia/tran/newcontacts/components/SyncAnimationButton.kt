/*
 * Shows a primary-tinted sync icon that either spins counterclockwise once every duration
 * milliseconds or stays at a fixed angle. SyncAnimationButton builds an endless 360-to-0 degree
 * animation and a remembered last angle. It hands both, with isPause, to control, then gives
 * whichever angle comes back to syncIcon to draw.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Sync
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dalnelia.tran.newcontacts.base_fp.Left
import com.dalnelia.tran.newcontacts.base_fp.Right
import com.dalnelia.tran.newcontacts.base_fp.control
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun SyncAnimationButton(size: Dp = 24.dp, duration: Int = 2000, isPause: Boolean = true) {
    val infiniteTransition = rememberInfiniteTransition()
    // This value survives recomposition and starts as null; only the callback given to control
    // writes it.
    var lastAngle by remember { mutableStateOf<Float?>(null) }
    // The animation is linear and restarts, so with the default 2000 ms the angle falls 0.18
    // degrees per ms, for example to 270F at 500 ms. The step from 0F back to 360F shows the same
    // orientation, so the icon does not jump. The transition is created on every composition,
    // whatever isPause is.
    val angle = infiniteTransition.animateFloat(
        initialValue = 360F,
        targetValue = 0F,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = duration, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )
    val control = control(
        angle, isPause,
        { lastAngle = it },
        if (lastAngle != 0F) lastAngle else null
    )
    // Left carries the running animation, Right the cached angle
    when (control) {
        is Left -> syncIcon(size = size, angle = control.left.value)
        is Right -> {
            // A null cached angle draws the icon unrotated.
            val cachedAngle = control.right ?: 0F
            Util.verboseLog(cachedAngle)
            syncIcon(size = size, angle = cachedAngle)
        }
    }
}


/**
 * Modifier.rotate turns the icon about its centre by angle degrees, clockwise for positive values,
 * so a falling angle spins it counterclockwise.
 */
@Composable
fun syncIcon(size: Dp = 24.dp, angle: Float) {
    Column(
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(
            imageVector = Icons.Default.Sync,
            contentDescription = "",
            colorFilter = ColorFilter.tint(MaterialTheme.colors.primary),
            modifier = Modifier
                .size(size)
                .rotate(angle)
        )
    }

}
