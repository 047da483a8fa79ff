/*
 * Bundles a light and a dark color set and exposes them in two forms for the MyColors contract.
 * The lightPalette and darkPalette properties turn a set into a Material Colors object. The get
 * functions pick one named color role from one set according to an isDarkMode flag. The Colors
 * palettes only carry the roles that Material Colors has slots for, so the container, tertiary,
 * surface-variant and outline roles can only be reached through the getters.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

/**
 * Both sets default to freshly constructed instances, so Purple() needs no arguments; being a data
 * class, copy(dark = ...) can swap one set while keeping the other.
 */
data class Purple(
    val light: PurpleLight = PurpleLight(),
    val dark: PurpleDark = PurpleDark()
) : MyColors {

    /**
     * This is a custom getter with no backing field, so every read builds a new Colors object.
     * lightColors marks the result as a light palette. primaryVariant is filled from
     * onPrimaryContainer, not primaryContainer.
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
     * Mirrors lightPalette field for field but reads from dark and goes through darkColors, which
     * marks the palette as dark. A role added to one palette should be added to the other so both
     * modes stay in step.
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
     * Each getter follows this pattern: true selects the dark set and false the light set. For
     * example, getPrimary(true) returns dark.primary and getPrimary(false) returns light.primary.
     */
    override fun getPrimary(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.primary else light.primary

    override fun getOnPrimary(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.onPrimary else light.onPrimary

    override fun getPrimaryContainer(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.primaryContainer else light.primaryContainer

    override fun getOnPrimaryContainer(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.onPrimaryContainer else light.onPrimaryContainer

    override fun getSecondary(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.secondary else light.secondary

    override fun getOnSecondary(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.onSecondary else light.onSecondary

    override fun getSecondaryContainer(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.secondaryContainer else light.secondaryContainer

    override fun getOnSecondaryContainer(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.onSecondaryContainer else light.onSecondaryContainer

    override fun getTertiary(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.tertiary else light.tertiary

    override fun getOnTertiary(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.onTertiary else light.onTertiary

    override fun getTertiaryContainer(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.tertiaryContainer else light.tertiaryContainer

    override fun getOnTertiaryContainer(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.onTertiaryContainer else light.onTertiaryContainer

    override fun getError(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.error else light.error

    override fun getOnError(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.onError else light.onError

    override fun getErrorContainer(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.errorContainer else light.errorContainer

    override fun getOnErrorContainer(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.onErrorContainer else light.onErrorContainer

    override fun getBackground(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.background else light.background

    override fun getOnBackground(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.onBackground else light.onBackground

    override fun getSurface(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.surface else light.surface

    override fun getOnSurface(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.onSurface else light.onSurface

    override fun getSurfaceVariant(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.surfaceVariant else light.surfaceVariant

    override fun getOnSurfaceVariant(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.onSurfaceVariant else light.onSurfaceVariant

    /**
     * The outLine spelling is kept as it stands, since it overrides a MyColors member and must
     * match that name.
     */
    override fun getOutLine(isDarkMode: Boolean): Color =
        if (isDarkMode) dark.outLine else light.outLine
}
