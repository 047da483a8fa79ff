/*
 * Builds the theme settings panel: a row of colour swatches and an appearance picker that together
 * report a full Material palette and an appearance key to the caller. ThemeChooser keeps the last
 * chosen palette in remembered state. A swatch click stores that palette, and both a swatch click
 * and an appearance change look up the matching colour family by primary colour and return that
 * family's dark or light palette. CircleArray draws one Circle per family and marks the family
 * whose primary matches the current MaterialTheme.
 */
package com.dalnelia.tran.newcontacts.components.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.theme.colors.MyColors
import com.dalnelia.tran.newcontacts.util.Constants

/**
 * The appearance is not stored here. The caller must pass the appearance it receives back in as
 * appearanceSelect; otherwise the swatches and later palette choices stay on the old mode.
 */
@Composable
fun ThemeChooser(
    radius: Dp = 30.dp,
    appearanceSelect: String = "auto_mode",
    isSystemInDarkTheme: Boolean = isSystemInDarkTheme(),
    onColorThemeChange: (Colors, String) -> Unit
) {
    // Maps an appearance selection to dark mode; anything else follows the system setting
    val isDM = remember(isSystemInDarkTheme) {
        { it: String ->
            when (it) {
                "light_mode" -> false
                "dark_mode" -> true
                else -> isSystemInDarkTheme
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // This holds the last clicked palette. Before any click it is the theme's current palette,
        // so an appearance change then keeps the current colour family.
        val currentColors = MaterialTheme.colors
        // This is remembered without keys, so it keeps its first value across recompositions even
        // if MaterialTheme.colors changes elsewhere. Only a swatch click replaces it.
        val state = remember { mutableStateOf(currentColors) }
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.theme),
                    style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold),
                    textAlign = TextAlign.Center
                )
            }
        }

        // Swatches are drawn in the palette of the current appearance. For example, with
        // "auto_mode" and the system in dark theme, isDM returns true and each circle shows its
        // family's darkPalette.
        CircleArray(
            radius = radius,
            isDarkMode = isDM(appearanceSelect),
            onClick = remember(
                state,
                onColorThemeChange,
                isDM,
                appearanceSelect
            ) {
                { it: Colors ->
                    state.value = it

                    // Maps the clicked palette back to its colour family by primary colour.
                    // listMyColor is searched in order, so the first matching family wins. If none
                    // matches, itemColor is null and no change is reported.
                    val itemColor = Constants.listMyColor.firstOrNull { item -> compareColorFn(state.value, item) }

                    // The palette is picked again from the family instead of passing the clicked
                    // one on, so the reported palette follows appearanceSelect as this lambda
                    // reads it.
                    itemColor?.let { currItemColor ->
                        onColorThemeChange.invoke(
                            if (isDM(appearanceSelect)) currItemColor.darkPalette else currItemColor.lightPalette,
                            appearanceSelect
                        )
                    }
                }
            }
        )

        // Adds a fixed 4dp gap between the swatch row and the appearance picker.
        Box(modifier = Modifier.height(4.dp))

        // The keys leave out appearanceSelect because the new selection arrives as the lambda's
        // argument.
        AppearanceChooser(
            title = stringResource(R.string.appearance),
            appearanceSelect,
            modifier = Modifier,
            onSelect = remember(state, onColorThemeChange, isDM) {
                { it: String ->
                    val itemColor = Constants.listMyColor.firstOrNull { item -> compareColorFn(state.value, item) }

                    // The colour family of the last swatch, or of the starting theme, is kept and
                    // only light and dark are swapped. For example, choosing "light_mode" after a
                    // teal swatch reports the teal family's lightPalette with "light_mode",
                    // provided that family is in listMyColor.
                    itemColor?.let { currItemColor ->
                        onColorThemeChange.invoke(
                            if (isDM(it)) currItemColor.darkPalette else currItemColor.lightPalette,
                            it
                        )
                    }
                }
            }
        )
    }
}

/**
 * Draws seven swatches in a fixed order (blue, red, lemon, green, teal, purple, pink) across a
 * 40dp-high row. Selection is judged from MaterialTheme.colors and not from isDarkMode, so a
 * family stays marked whether its light or dark palette is active.
 */
@Composable
fun CircleArray(
    colors: Colors = MaterialTheme.colors,
    radius: Dp = 24.dp,
    isDarkMode: Boolean,
    onClick: (Colors) -> Unit,
) {
    val state = remember {
        mutableStateOf(colors)
    }
    Row(
        modifier = Modifier.fillMaxWidth().height(40.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each circle gets its family's palette for the current mode. Its click wrapper passes
        // that palette to onClick and then records it in state.
        Circle(
            radius,
            colorFn(Constants.myBlue, isDarkMode),
            compareColorFn(MaterialTheme.colors, Constants.myBlue),
            remember(onClick, state) {
                { it: Colors ->
                    onClick.invoke(it)
                    state.value = it
                }
            }
        )

        Circle(
            radius,
            colorFn(Constants.myRed, isDarkMode),
            compareColorFn(MaterialTheme.colors, Constants.myRed),
            remember(onClick, state) {
                { it: Colors ->
                    onClick.invoke(it)
                    state.value = it
                }
            }
        )

        Circle(
            radius,
            colorFn(Constants.myLemon, isDarkMode),
            compareColorFn(MaterialTheme.colors, Constants.myLemon),
            remember(onClick, state) {
                { it: Colors ->
                    onClick.invoke(it)
                    state.value = it
                }
            }
        )

        Circle(
            radius,
            colorFn(Constants.myGreen, isDarkMode),
            compareColorFn(MaterialTheme.colors, Constants.myGreen),
            remember(onClick, state) {
                { it: Colors ->
                    onClick.invoke(it)
                    state.value = it
                }
            }
        )

        Circle(
            radius,
            colorFn(Constants.myTeal, isDarkMode),
            compareColorFn(MaterialTheme.colors, Constants.myTeal),
            remember(onClick, state) {
                { it: Colors ->
                    onClick.invoke(it)
                    state.value = it
                }
            }
        )

        Circle(
            radius,
            colorFn(Constants.myPurple, isDarkMode),
            compareColorFn(MaterialTheme.colors, Constants.myPurple),
            remember(onClick, state) {
                { it: Colors ->
                    onClick.invoke(it)
                    state.value = it
                }
            }
        )

        Circle(
            radius,
            colorFn(Constants.myPink, isDarkMode),
            compareColorFn(MaterialTheme.colors, Constants.myPink),
            remember(onClick, state) {
                { it: Colors ->
                    onClick.invoke(it)
                    state.value = it
                }
            }
        )
    }
}


/**
 * Returns the family's dark palette when isDarkMode is true, and its light palette otherwise.
 */
val colorFn = { it1: MyColors, isDarkMode: Boolean ->
    if (isDarkMode) it1.darkPalette else it1.lightPalette
}

/**
 * A palette belongs to a family when its primary colour equals the primary of either of the
 * family's palettes. No other colours are compared.
 */
val compareColorFn = { colors: Colors, myColors: MyColors ->
    (colors.primary == myColors.lightPalette.primary) || (colors.primary == myColors.darkPalette.primary)
}

/**
 * Draws a circle filled with the palette's primary colour, radius wide and radius high, that calls
 * onClick with that palette when tapped. When onClick is null, a tap does nothing.
 */
@Composable
fun Circle(radius: Dp, color: Colors, isSelect: Boolean, onClick: ((Colors) -> Unit)?) {
    // The outer circle and the inner dot share one interaction source. Indication is null on both,
    // so taps show no ripple.
    val source = remember { MutableInteractionSource() }
    val clickWrapper: () -> Unit = remember(onClick, color) {
        { onClick?.invoke(color) }
    }
    Box(
        modifier = Modifier
            .size(radius)
            .background(color.primary, CircleShape)
            .clickable(
                interactionSource = source,
                indication = null,
                onClick = clickWrapper
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The selection marker is a centred dot half the circle's size in the theme's onPrimary
        // colour. It repeats the same click, so a tap on the dot still selects.
        if (isSelect) {
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(radius / 2)
                    .background(
                        MaterialTheme.colors.onPrimary,
                        CircleShape
                    )
                    .clickable(
                        interactionSource = source,
                        indication = null,
                        onClick = remember(onClick, color) {
                            { onClick?.invoke(color) }
                        }
                    )
            )
        }
    }
}
