/*
 * Provides a blue color scheme as two token sets, one for light mode and one for dark mode, held
 * in the light and dark fields. The two palette properties copy part of those tokens into Material
 * Colors objects. The get functions each return a single token, choosing the set from the
 * isDarkMode flag the caller passes. Nothing is shared beyond the two token sets, and the calls
 * can be made in any order.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

import com.dalnelia.tran.newcontacts.util.Util

/**
 * Both sets default to newly built BlueLight and BlueDark instances. Because this is a data class,
 * two Blue values are equal when their light and dark values compare equal. copy(dark = ...) swaps
 * one mode and leaves the other as it was.
 */
data class Blue(
    val light: BlueLight = BlueLight(),
    val dark: BlueDark = BlueDark()
) : MyColors {
    /**
     * This property has no backing field, so each read calls lightColors and builds a new Colors.
     * The variant slots take the on-container tokens, not the container ones. The container,
     * tertiary, surface-variant and outLine tokens have no slot here and can only be reached
     * through the getters.
     */
    override val lightPalette: Colors get() {
        return lightColors(
            primary = light.primary,
            primaryVariant = light.onPrimaryContainer,
            secondary = light.secondary,
            secondaryVariant = light.onSecondaryContainer,
            background = light.background,
            surface = light.surface,
            error = light.error,
            onPrimary = light.onPrimary,
            onSecondary = light.onSecondary,
            onBackground = light.onBackground,
            onSurface = light.onSurface,
            onError = light.onError
        )
    }

    /**
     * Mirrors lightPalette token for token, reading from the dark set instead. darkColors marks
     * the result as not light, so anything reading its isLight gets false.
     */
    override val darkPalette: Colors get() {
        return darkColors(
            primary = dark.primary,
            primaryVariant = dark.onPrimaryContainer,
            secondary = dark.secondary,
            secondaryVariant = dark.onSecondaryContainer,
            background = dark.background,
            surface = dark.surface,
            error = dark.error,
            onPrimary = dark.onPrimary,
            onSecondary = dark.onSecondary,
            onBackground = dark.onBackground,
            onSurface = dark.onSurface,
            onError = dark.onError
        )
    }

    /**
     * Each getter picks the dark token when the flag is true, otherwise the light one. Both
     * sources are the fields the palettes read, so getPrimary(true) equals
     * darkPalette.primary.
     */
    override fun getPrimary(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.primary else light.primary
    }

    override fun getOnPrimary(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onPrimary else light.onPrimary
    }

    override fun getPrimaryContainer(isDarkMode: Boolean): Color {
        // This is the only getter that logs. Each call writes one verbose line with the flag it
        // received, so the line appears on every read.
        Util.verboseLog("isDARKMode $isDarkMode")
        return if (isDarkMode) dark.primaryContainer else light.primaryContainer
    }

    /**
     * Returns the token the palettes use as primaryVariant, so getOnPrimaryContainer(false) equals
     * lightPalette.primaryVariant.
     */
    override fun getOnPrimaryContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onPrimaryContainer else light.onPrimaryContainer
    }

    override fun getSecondary(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.secondary else light.secondary
    }

    override fun getOnSecondary(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onSecondary else light.onSecondary
    }

    override fun getSecondaryContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.secondaryContainer else light.secondaryContainer
    }

    override fun getOnSecondaryContainer(isDarkMode: Boolean): Color {
        // Returns the token the palettes use as secondaryVariant, so getOnSecondaryContainer(true)
        // equals darkPalette.secondaryVariant.
        return if (isDarkMode) dark.onSecondaryContainer else light.onSecondaryContainer
    }

    override fun getTertiary(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.tertiary else light.tertiary
    }

    override fun getOnTertiary(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onTertiary else light.onTertiary
    }

    override fun getTertiaryContainer(isDarkMode: Boolean): Color {
        // Tertiary tokens appear in neither palette, so this getter and its three siblings are the
        // only way to read them.
        return if (isDarkMode) dark.tertiaryContainer else light.tertiaryContainer
    }

    override fun getOnTertiaryContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onTertiaryContainer else light.onTertiaryContainer
    }

    override fun getError(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.error else light.error
    }

    override fun getOnError(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onError else light.onError
    }

    override fun getErrorContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.errorContainer else light.errorContainer
    }

    override fun getOnErrorContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onErrorContainer else light.onErrorContainer
    }

    override fun getBackground(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.background else light.background
    }

    override fun getOnBackground(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onBackground else light.onBackground
    }

    override fun getSurface(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.surface else light.surface
    }

    override fun getOnSurface(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onSurface else light.onSurface
    }

    override fun getSurfaceVariant(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.surfaceVariant else light.surfaceVariant
    }

    override fun getOnSurfaceVariant(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onSurfaceVariant else light.onSurfaceVariant
    }

    /**
     * Reads the field spelled outLine in both sets; no palette slot carries this token.
     */
    override fun getOutLine(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.outLine else light.outLine
    }
}
