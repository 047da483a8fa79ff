/*
 * Red supplies one colour scheme in two forms: Material Colors palettes for light and dark mode,
 * and getters that pick a single role's colour by a dark-mode flag. Both forms read the same light
 * and dark instances, so a colour changed in RedLight or RedDark shows in the palettes and in the
 * getters alike. Being a data class, two Red values with equal light and dark sets compare equal.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

/**
 * Red theme: pairs RedLight and RedDark, mapped the same way as the other colour themes.
 */
data class Red(
    val light: RedLight = RedLight(),
    val dark: RedDark = RedDark()
) : MyColors {
    /**
     * A getter, not a stored value, so each read builds a new Colors object. Material Colors has
     * no container roles, so primaryVariant and secondaryVariant take the onPrimaryContainer and
     * onSecondaryContainer colours. lightColors marks the palette as light.
     */
    override val lightPalette: Colors
        get() = lightColors(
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
            onError = light.onError,
        )

    /**
     * Mirrors lightPalette role for role but reads dark, and darkColors marks the palette as not
     * light. Tertiary, the container colours, surfaceVariant and outLine are left out of both
     * palettes.
     */
    override val darkPalette: Colors
        get() = darkColors(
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
            onError = dark.onError,
        )

    /**
     * Each getter returns the dark colour when isDarkMode is true, else the light one. For
     * example, getPrimary(true) gives dark.primary, the same colour darkPalette.primary holds.
     */
    override fun getPrimary(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.primary else light.primary
    }

    override fun getOnPrimary(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onPrimary else light.onPrimary
    }

    override fun getPrimaryContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.primaryContainer else light.primaryContainer
    }

    /**
     * In the palettes this colour also serves as primaryVariant, so changing it changes both
     * roles.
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
        return if (isDarkMode) dark.onSecondaryContainer else light.onSecondaryContainer
    }

    /**
     * The tertiary roles reach the UI only through these four getters, since neither palette
     * carries them.
     */
    override fun getTertiary(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.tertiary else light.tertiary
    }

    override fun getOnTertiary(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onTertiary else light.onTertiary
    }

    override fun getTertiaryContainer(isDarkMode: Boolean): Color {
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

    /**
     * Like the other container getters, this has no counterpart in either palette.
     */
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

    /**
     * surfaceVariant and its on-colour come only from these getters, not from the Colors palettes.
     */
    override fun getSurfaceVariant(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.surfaceVariant else light.surfaceVariant
    }

    override fun getOnSurfaceVariant(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.onSurfaceVariant else light.onSurfaceVariant
    }

    /**
     * Reads the outLine field of the light or dark set. Like surfaceVariant, it is reachable only
     * through this getter.
     */
    override fun getOutLine(isDarkMode: Boolean): Color {
        return if (isDarkMode) dark.outLine else light.outLine
    }
}
