/*
 * Holds a dark palette of Compose colors as one immutable value, with each role color paired with
 * the on-color named after it.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Every field has a default, so LemonDark() gives the full palette and copy(primary = ...) swaps
 * single roles. Each literal is ARGB with alpha 0xFF, so fully opaque. The background and surface
 * pair share the same values, as do error and onErrorContainer.
 */
data class LemonDark(
    val primary: Color = Color(0xFFCACE09),
    val onPrimary: Color = Color(0xFF313300),
    val primaryContainer: Color = Color(0xFF484A00),
    val onPrimaryContainer: Color = Color(0xFFE6EB35),
    val secondary: Color = Color(0xFFCAC998),
    val onSecondary: Color = Color(0xFF31320E),
    val secondaryContainer: Color = Color(0xFF484922),
    val onSecondaryContainer: Color = Color(0xFFE6E5B2),
    val tertiary: Color = Color(0xFF90D4BB),
    val onTertiary: Color = Color(0xFF00382A),
    val tertiaryContainer: Color = Color(0xFF00513E),
    val onTertiaryContainer: Color = Color(0xFFABF1D6),
    val error: Color = Color(0xFFFFB4AB),
    val onError: Color = Color(0xFF690005),
    val errorContainer: Color = Color(0xFF93000A),
    val onErrorContainer: Color = Color(0xFFFFB4AB),
    val background: Color = Color(0xFF1C1C17),
    val onBackground: Color = Color(0xFFE6E2DA),
    val surface: Color = Color(0xFF1C1C17),
    val onSurface: Color = Color(0xFFE6E2DA),
    val surfaceVariant: Color = Color(0xFF48473A),
    val onSurfaceVariant: Color = Color(0xFFC9C7B6),
    val outLine: Color = Color(0xFF939182),
)
