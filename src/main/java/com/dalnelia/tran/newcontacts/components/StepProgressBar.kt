/*
 * Draws a row of tappable dots joined by lines, tracking progress through a series of steps.
 * StepsProgressBar lays out numberOfSteps + 1 equally weighted Step cells across 80% of the
 * available width, passing each cell its index, currentStep and the click callback. Each Step
 * colors itself and reports its index when its dot is tapped; the caller must pass a new
 * currentStep for the colors to change.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.theme.MyOutline

@Composable
fun StepsProgressBar(
    modifier: Modifier = Modifier,
    numberOfSteps: Int = 4,
    currentStep: Int = 0,
    onSizeSelect: (Int) -> Unit
) {

    Row(
        modifier = modifier.fillMaxWidth(0.8f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Steps run from 0 to numberOfSteps inclusive
        repeat(numberOfSteps + 1) { step ->
            Step(
                Modifier.weight(1f),
                step,
                currentStep,
                onSizeSelect
            )
        }
    }
}

@Composable
fun Step(
    modifier: Modifier = Modifier,
    position: Int,
    currentStep: Int = 0,
    onClickFn: (Int) -> Unit
) {
    // Every cell up to and including currentStep is highlighted, so with currentStep 2 and four
    // steps, cells 0 to 2 get the primary color and cells 3 and 4 get MyOutline.
    val color = if (position <= currentStep) {
        MaterialTheme.colors.primary
    } else {
        MyOutline
    }
    // Remembered so the same source is kept across recompositions; with indication set to null,
    // taps show no ripple.
    val interactionSource = remember {MutableInteractionSource()}
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // Cell 0 has no line, so the bar starts with a bare dot; in the other cells the line runs
        // across the cell and ends at the dot on its right edge.
        if(position != 0)
            Divider(
                modifier = Modifier.align(Alignment.CenterStart),
                color = color,
                thickness = 2.dp,
                startIndent = 0.dp
            )
        Box(
            modifier = Modifier
                .size(12.dp)
                .align(Alignment.CenterEnd)
                .background(color, CircleShape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {onClickFn(position)}
                )
        )
    }
}
