/*
 * Holds one immutable set of named color roles, most paired with an "on" color meant to be drawn
 * over it; every role has a default, so callers can override single entries by named argument or
 * copy().
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Each default is a packed ARGB literal whose leading FF makes the color fully opaque; as a data
 * class, instances with equal colors compare equal.
 */
data class PurpleLight(
    val primary: Color = Color(0xFF6046CD),
    val onPrimary: Color = Color(0xFFFFFFFF),
    val primaryContainer: Color = Color(0xFFE6DEFF),
    val onPrimaryContainer: Color = Color(0xFF1C0062),
    val secondary: Color = Color(0xFF605A7A),
    val onSecondary: Color = Color(0xFFFFFFFF),
    val secondaryContainer: Color =Color(0xFFE6DEFF),
    val onSecondaryContainer: Color = Color(0xFF1C1833),
    val tertiary: Color = Color(0xFF864C66),
    val onTertiary: Color = Color(0xFFFFFFFF),
    val tertiaryContainer: Color = Color(0xFFFFD8E6),
    val onTertiaryContainer: Color = Color(0xFF370A22),
    val error: Color = Color(0xFFBA1A1A),
    val onError: Color = Color(0xFFFFFFFF),
    val errorContainer: Color = Color(0xFFFFDAD6),
    val onErrorContainer: Color = Color(0xFF410002),

    val background: Color = Color(0xFFFFFBFF),
    val onBackground: Color = Color(0xFF1C1B1F),
    val surface: Color = Color(0xFFFFFBFF),
    val onSurface: Color = Color(0xFF1C1B1F),
    val surfaceVariant: Color = Color(0xFFE6E0EC),
    val onSurfaceVariant: Color = Color(0xFF48454E),
    val outLine: Color = Color(0xFF79757F)
)
