/*
 * Pairs a light and a dark set of colour values and serves them to Compose in two ways. The
 * palette getters build a Material `Colors` object from one of the two sets, and only the slots
 * that type supports are copied. Each get method instead takes a dark-mode flag and returns one
 * named colour from the matching set, which also covers the container, tertiary, surface-variant
 * and outline values that `Colors` cannot hold. No state is shared beyond the two immutable sets,
 * so calls can come in any order.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

/**
 * With no arguments, each side defaults to a newly built `LemonLight` or `LemonDark`. As a data
 * class, two instances are equal only when both of their sets compare equal.
 */
data class Lemon(val light: LemonLight = LemonLight(), val dark: LemonDark = LemonDark()): MyColors {

    /**
     * Being a custom getter, it builds a fresh `Colors` on every read instead of caching one.
     * `primaryVariant` and `secondaryVariant` are filled from the on-container colours, because
     * Material 2 has no container slots. Tertiary, container, surfaceVariant and outline values
     * are therefore absent from this palette.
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
            onError = light.onError,
        )
    }

    /**
     * Mirrors `lightPalette` slot for slot but goes through `darkColors`, so the result reports
     * `isLight` as false. A change to one mapping should be copied to the other, or the two modes
     * will show different roles for the same slot.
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
     * Every get method below follows this shape: true reads from `dark` and false reads from
     * `light`. For example, `getPrimary(true)` gives `dark.primary` and `getPrimary(false)` gives
     * `light.primary`.
     */
    override fun getPrimary(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.primary
        } else this.light.primary
    }

    override fun getOnPrimary(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.onPrimary
        } else this.light.onPrimary
    }

    override fun getPrimaryContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.primaryContainer
        } else this.light.primaryContainer
    }

    override fun getOnPrimaryContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.onPrimaryContainer
        } else this.light.onPrimaryContainer
    }

    override fun getSecondary(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.secondary
        } else this.light.secondary
    }

    override fun getOnSecondary(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.onSecondary
        } else this.light.onSecondary
    }

    override fun getSecondaryContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.secondaryContainer
        } else this.light.secondaryContainer
    }

    override fun getOnSecondaryContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.onSecondaryContainer
        } else this.light.onSecondaryContainer
    }

    /**
     * The tertiary colours appear only through these getters, since neither palette above carries
     * them.
     */
    override fun getTertiary(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.tertiary
        } else this.light.tertiary
    }

    override fun getOnTertiary(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.onTertiary
        } else this.light.onTertiary
    }

    override fun getTertiaryContainer(isDarkMode: Boolean): Color {
        return  if (isDarkMode) {
            this.dark.tertiaryContainer
        } else this.light.tertiaryContainer
    }

    override fun getOnTertiaryContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.onTertiaryContainer
        } else this.light.onTertiaryContainer
    }

    override fun getError(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.error
        } else this.light.error
    }

    override fun getOnError(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.onError
        } else this.light.onError
    }

    override fun getErrorContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.errorContainer
        } else this.light.errorContainer
    }

    override fun getOnErrorContainer(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.onErrorContainer
        } else this.light.onErrorContainer
    }

    override fun getBackground(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.background
        } else this.light.background
    }

    override fun getOnBackground(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.onBackground
        } else this.light.onBackground
    }

    override fun getSurface(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.surface
        } else this.light.surface
    }

    override fun getOnSurface(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.onSurface
        } else this.light.onSurface
    }

    /**
     * Like the outline getter, this exposes a colour that has no slot in the Material 2 palettes.
     */
    override fun getSurfaceVariant(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.surfaceVariant
        } else this.light.surfaceVariant
    }

    override fun getOnSurfaceVariant(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.onSurfaceVariant
        } else this.light.onSurfaceVariant
    }

    /**
     * The member is spelled `outLine` both here and on the colour sets, so a rename must change
     * all three places together.
     */
    override fun getOutLine(isDarkMode: Boolean): Color {
        return if (isDarkMode) {
            this.dark.outLine
        } else this.light.outLine
    }
}
