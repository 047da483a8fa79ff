/*
 * Declares a theme contract with a dark and a light Material Colors palette, plus one getter per
 * color role that picks a value from a dark-mode flag. An implementer must supply both palettes
 * and every getter. The interface holds no state and requires no call order.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

interface MyColors {
    /**
     * A full Material Colors set for dark mode, of the type MaterialTheme's colors parameter
     * takes.
     */
    val darkPalette: Colors


    /**
     * The light-mode counterpart to darkPalette.
     */
    val lightPalette: Colors

    /**
     * Each getter returns the color for its role in the mode given by isDarkMode. The interface
     * does not tie results to darkPalette or lightPalette, so each implementation chooses its
     * source.
     */
    fun getPrimary(isDarkMode: Boolean): Color
    fun getOnPrimary(isDarkMode: Boolean): Color
    fun getPrimaryContainer(isDarkMode: Boolean): Color
    fun getOnPrimaryContainer(isDarkMode: Boolean): Color
    fun getSecondary(isDarkMode: Boolean): Color
    fun getOnSecondary(isDarkMode: Boolean): Color
    fun getSecondaryContainer(isDarkMode: Boolean): Color
    fun getOnSecondaryContainer(isDarkMode: Boolean): Color
    fun getTertiary(isDarkMode: Boolean): Color
    fun getOnTertiary(isDarkMode: Boolean): Color
    fun getTertiaryContainer(isDarkMode: Boolean): Color
    fun getOnTertiaryContainer(isDarkMode: Boolean): Color
    fun getError(isDarkMode: Boolean): Color
    fun getOnError(isDarkMode: Boolean): Color
    fun getErrorContainer(isDarkMode: Boolean): Color
    fun getOnErrorContainer(isDarkMode: Boolean): Color
    fun getBackground(isDarkMode: Boolean): Color
    fun getOnBackground(isDarkMode: Boolean): Color
    fun getSurface(isDarkMode: Boolean): Color
    fun getOnSurface(isDarkMode: Boolean): Color
    fun getSurfaceVariant(isDarkMode: Boolean): Color
    fun getOnSurfaceVariant(isDarkMode: Boolean): Color
    /**
     * Spelled outLine, the same as the matching field in LemonLight.
     */
    fun getOutLine(isDarkMode: Boolean): Color


}
