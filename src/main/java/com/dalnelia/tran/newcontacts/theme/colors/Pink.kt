/*
 * Bundles one light and one dark set of pink role colours and serves them in two ways. The first
 * is as whole Material `Colors` palettes, through `lightPalette` and `darkPalette`. The second is
 * as single colours, through getters that take an `isDarkMode` flag. Every getter uses the same
 * rule: `true` reads from `dark` and `false` reads from `light`. Nothing is cached or shared
 * beyond the two constructor values, so any call order gives the same result.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

/**
 * As a data class, two `Pink` values are equal when both `light` and `dark` are equal, and
 * `copy(dark = ...)` replaces one mode while keeping the other.
 */
data class Pink(
    val light: PinkLight = PinkLight(),
    val dark: PinkDark = PinkDark()
): MyColors {

    /**
     * A new `Colors` is built on every read. The Material palette has no container or tertiary
     * slots, so `primaryVariant` takes `onPrimaryContainer` and `secondaryVariant` takes
     * `onSecondaryContainer`.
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
            onError = light.onError
        )

    /**
     * Mirrors `lightPalette` field for field with the same variant mapping. Because it uses
     * `darkColors`, the result reports `isLight` as false.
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
            onError = dark.onError
        )

    /**
     * For example, `getPrimary(true)` returns `dark.primary`, the same value that
     * `darkPalette.primary` holds. `getPrimary(false)` returns `light.primary`.
     */
    override fun getPrimary(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.primary
        }else{
            light.primary
        }
    }

    override fun getOnPrimary(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.onPrimary
        }else{
            light.onPrimary
        }
    }

    /**
     * `primaryContainer` is not placed in either palette, so this getter and its `on` partner are
     * the only way to reach it.
     */
    override fun getPrimaryContainer(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.primaryContainer
        }else{
            light.primaryContainer
        }
    }

    /**
     * In a palette this colour also appears as `primaryVariant`, so both paths give the same value
     * for a given mode.
     */
    override fun getOnPrimaryContainer(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.onPrimaryContainer
        }else{
            light.onPrimaryContainer
        }
    }

    override fun getSecondary(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.secondary
        }else{
            light.secondary
        }
    }

    override fun getOnSecondary(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.onSecondary
        }else{
            light.onSecondary
        }
    }

    override fun getSecondaryContainer(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.secondaryContainer
        }else{
            light.secondaryContainer
        }
    }

    /**
     * In a palette this colour also appears as `secondaryVariant`.
     */
    override fun getOnSecondaryContainer(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.onSecondaryContainer
        }else{
            light.onSecondaryContainer
        }
    }

    /**
     * The tertiary group is absent from `lightPalette` and `darkPalette` entirely. These four
     * getters are the only path to it.
     */
    override fun getTertiary(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.tertiary
        }else{
            light.tertiary
        }
    }

    override fun getOnTertiary(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.onTertiary
        }else{
            light.onTertiary
        }
    }

    override fun getTertiaryContainer(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.tertiaryContainer
        }else{
            light.tertiaryContainer
        }
    }

    override fun getOnTertiaryContainer(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.onTertiaryContainer
        }else{
            light.onTertiaryContainer
        }
    }

    /**
     * Gives the same value as the `error` slot of the matching palette.
     */
    override fun getError(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.error
        }else{
            light.error
        }
    }

    override fun getOnError(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.onError
        }else{
            light.onError
        }
    }

    /**
     * The error container pair is outside the palettes and reachable only through these getters.
     */
    override fun getErrorContainer(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.errorContainer
        }else{
            light.errorContainer
        }
    }

    override fun getOnErrorContainer(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.onErrorContainer
        }else{
            light.onErrorContainer
        }
    }

    /**
     * Background and surface, with their `on` colours, match the palette slots for the same mode.
     */
    override fun getBackground(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.background
        }else{
            light.background
        }
    }

    override fun getOnBackground(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.onBackground
        }else{
            light.onBackground
        }
    }

    override fun getSurface(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.surface
        }else{
            light.surface
        }
    }

    override fun getOnSurface(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.onSurface
        }else{
            light.onSurface
        }
    }

    /**
     * `surfaceVariant` and `onSurfaceVariant` have no palette slot and are only reachable here.
     */
    override fun getSurfaceVariant(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.surfaceVariant
        }else{
            light.surfaceVariant
        }
    }

    override fun getOnSurfaceVariant(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.onSurfaceVariant
        }else{
            light.onSurfaceVariant
        }
    }

    /**
     * Reads the `outLine` field on each side. It has no palette slot either.
     */
    override fun getOutLine(isDarkMode: Boolean): Color {
        return if(isDarkMode){
            dark.outLine
        }else{
            light.outLine
        }
    }
}
