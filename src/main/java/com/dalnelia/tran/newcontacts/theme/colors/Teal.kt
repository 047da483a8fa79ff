/*
 * Supplies the teal color scheme in two forms: a Compose Material Colors palette for each of light
 * and dark mode, and per-role getters that pick a single color by a dark-mode flag. Both paths
 * read the same two color holders, so a value changed in a holder shows up in the palette and in
 * the getter alike. The getters also expose container, tertiary, surface-variant and outline roles
 * that the Material palette has no slot for.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.material.darkColors
import androidx.compose.material.lightColors

/**
 * Equality, hashing and copy are based on the two holders. By default each Teal gets its own new
 * TealLight and TealDark, and copy(dark = ...) swaps one mode while keeping the other.
 */
data class Teal(
    val light: TealLight = TealLight(),
    val dark: TealDark = TealDark()
) : MyColors {

    /**
     * A custom getter, so a new Colors is built on every read and reflects the current light
     * holder. The Material variant slots take the on-container colors: primaryVariant is
     * light.onPrimaryContainer and secondaryVariant is light.onSecondaryContainer, not separate
     * variant values.
     */
    override val lightPalette get() = lightColors(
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

    /**
     * Mirrors lightPalette field for field, but reads the dark holder and uses darkColors, whose
     * isLight flag is false.
     */
    override val darkPalette get() = darkColors(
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

    /**
     * Every getter below follows the same rule: true selects the dark holder's value and false the
     * light holder's, with no other state consulted.
     */
    override fun getPrimary(isDarkMode: Boolean) =
        if (isDarkMode) dark.primary
        else light.primary

    override fun getOnPrimary(isDarkMode: Boolean) =
        if (isDarkMode) dark.onPrimary
        else light.onPrimary

    override fun getPrimaryContainer(isDarkMode: Boolean) =
        if (isDarkMode) dark.primaryContainer
        else light.primaryContainer

    override fun getOnPrimaryContainer(isDarkMode: Boolean) =
        if (isDarkMode) dark.onPrimaryContainer
        else light.onPrimaryContainer

    override fun getSecondary(isDarkMode: Boolean) =
        if (isDarkMode) dark.secondary
        else light.secondary

    override fun getOnSecondary(isDarkMode: Boolean) =
        if (isDarkMode) dark.onSecondary
        else light.onSecondary

    override fun getSecondaryContainer(isDarkMode: Boolean) =
        if (isDarkMode) dark.secondaryContainer
        else light.secondaryContainer

    override fun getOnSecondaryContainer(isDarkMode: Boolean) =
        if (isDarkMode) dark.onSecondaryContainer
        else light.onSecondaryContainer

    /**
     * Tertiary roles are reachable only through these getters, since lightColors and darkColors
     * take no tertiary parameter.
     */
    override fun getTertiary(isDarkMode: Boolean) =
        if (isDarkMode) dark.tertiary
        else light.tertiary

    override fun getOnTertiary(isDarkMode: Boolean) =
        if (isDarkMode) dark.onTertiary
        else light.onTertiary

    override fun getTertiaryContainer(isDarkMode: Boolean) =
        if (isDarkMode) dark.tertiaryContainer
        else light.tertiaryContainer

    override fun getOnTertiaryContainer(isDarkMode: Boolean) =
        if (isDarkMode) dark.onTertiaryContainer
        else light.onTertiaryContainer

    override fun getError(isDarkMode: Boolean) =
        if (isDarkMode) dark.error
        else light.error

    override fun getOnError(isDarkMode: Boolean) =
        if (isDarkMode) dark.onError
        else light.onError

    override fun getErrorContainer(isDarkMode: Boolean) =
        if (isDarkMode) dark.errorContainer
        else light.errorContainer

    override fun getOnErrorContainer(isDarkMode: Boolean) =
        if (isDarkMode) dark.onErrorContainer
        else light.onErrorContainer

    override fun getBackground(isDarkMode: Boolean) =
        if (isDarkMode) dark.background
        else light.background

    override fun getOnBackground(isDarkMode: Boolean) =
        if (isDarkMode) dark.onBackground
        else light.onBackground

    override fun getSurface(isDarkMode: Boolean) =
        if (isDarkMode) dark.surface
        else light.surface

    override fun getOnSurface(isDarkMode: Boolean) =
        if (isDarkMode) dark.onSurface
        else light.onSurface

    override fun getSurfaceVariant(isDarkMode: Boolean) =
        if (isDarkMode) dark.surfaceVariant
        else light.surfaceVariant

    override fun getOnSurfaceVariant(isDarkMode: Boolean) =
        if (isDarkMode) dark.onSurfaceVariant
        else light.onSurfaceVariant

    /**
     * Outline likewise exists only through this getter, because neither palette carries it.
     */
    override fun getOutLine(isDarkMode: Boolean) =
        if (isDarkMode) dark.outLine
        else light.outLine
}
