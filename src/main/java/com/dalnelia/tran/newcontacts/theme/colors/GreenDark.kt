/*
 * Holds a dark palette of Compose colors as pairs of a role color and the color drawn on it, with
 * every value given as a constructor default so a bare constructor call yields the whole set.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * As a data class, copy(primary = ...) replaces one role while keeping the other 22 defaults, and
 * equality compares all 23 colors; background and surface share the same values.
 */
data class GreenDark(
    val primary: Color = Color(0xFF4BE33E),
    val onPrimary: Color = Color(0xFF003A01),
    val primaryContainer: Color = Color(0xFF005302),
    val onPrimaryContainer: Color = Color(0xFF76FF63),
    val secondary: Color = Color(0xFFADD0A0),
    val onSecondary: Color = Color(0xFF1A3714),
    val secondaryContainer: Color = Color(0xFF304E29),
    val onSecondaryContainer: Color = Color(0xFFC8EDBA),
    val tertiary: Color = Color(0xFF63D7DF),
    val onTertiary: Color = Color(0xFF00373A),
    val tertiaryContainer: Color = Color(0xFF004F53),
    val onTertiaryContainer: Color = Color(0xFF81F4FC),
    val error: Color = Color(0xFFFFB4AB),
    val onError: Color = Color(0xFF690005),
    val errorContainer: Color = Color(0xFF93000A),
    val onErrorContainer: Color = Color(0xFFFFDAD6),
    val background: Color = Color(0xFF1A1C18),
    val onBackground: Color = Color(0xFFE2E3DC),
    val surface: Color = Color(0xFF1A1C18),
    val onSurface: Color = Color(0xFFE2E3DC),
    val surfaceVariant: Color = Color(0xFF43483F),
    val onSurfaceVariant: Color = Color(0xFFC3C8BC),
    val outLine: Color = Color(0xFF8D9387)
)
