/*
 * Holds one light color palette as a data class whose properties all have default colors, so a
 * no-argument call gives the whole set and copy() can change single entries by name.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Each Color literal reads as 0xAARRGGBB with alpha FF, so every default is fully opaque.
 * background and surface share the same default value, as do onBackground and onSurface.
 */
data class GreenLight(
    val primary: Color = Color(0xFF006E03),
    val onPrimary: Color = Color(0xFFFFFFFF),
    val primaryContainer: Color = Color(0xFF76FF63),
    val onPrimaryContainer: Color = Color(0xFF002200),
    val secondary: Color = Color(0xFF47663E),
    val onSecondary: Color = Color(0xFFFFFFFF),
    val secondaryContainer: Color = Color(0xFFC8EDBA),
    val onSecondaryContainer: Color = Color(0xFF042103),
    val tertiary: Color = Color(0xFF00696E),
    val onTertiary: Color = Color(0xFFFFFFFF),
    val tertiaryContainer: Color = Color(0xFF81F4FC),
    val onTertiaryContainer: Color = Color(0xFF002022),
    val error: Color = Color(0xFFBA1A1A),
    val onError: Color = Color(0xFFFFFFFF),
    val errorContainer: Color = Color(0xFFFFDAD6),
    val onErrorContainer: Color = Color(0xFF410002),
    val background: Color = Color(0xFFFCFDF6),
    val onBackground: Color = Color(0xFF1A1C18),
    val surface: Color = Color(0xFFFCFDF6),
    val onSurface: Color = Color(0xFF1A1C18),
    val surfaceVariant: Color = Color(0xFFDFE4D8),
    val onSurfaceVariant: Color = Color(0xFF43483F),
    val outLine: Color = Color(0xFF73796E),
)
