/*
 * Holds a single palette of Compose colors for a light scheme as named role fields, each with a
 * default value, so building it with no arguments gives the full set.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Every default is a packed ARGB value whose leading 0xFF alpha byte makes it fully opaque. As a
 * data class, copy() can replace single roles while the rest keep these defaults. Background and
 * surface share one value, as do onBackground and onSurface.
 */
data class TealLight(
    val primary: Color = Color(0xFF006A64),
    val onPrimary: Color = Color(0xFFFFFFFF),
    val primaryContainer: Color = Color(0xFF65F8ED),
    val onPrimaryContainer: Color = Color(0xFF00201E),
    val secondary: Color = Color(0xFF486361),
    val onSecondary: Color = Color(0xFFFFFFFF),
    val secondaryContainer: Color = Color(0xFFCBE9E5),
    val onSecondaryContainer: Color = Color(0xFF03201E),
    val tertiary: Color = Color(0xFF46617C),
    val onTertiary: Color = Color(0xFFFFFFFF),
    val tertiaryContainer: Color = Color(0xFFCFE5FF),
    val onTertiaryContainer: Color = Color(0xFF001D34),
    val error: Color = Color(0xFFBA1A1A),
    val onError: Color = Color(0xFFFFFFFF),
    val errorContainer: Color = Color(0xFFFFDAD6),
    val onErrorContainer: Color = Color(0xFF410002),
    val background: Color = Color(0xFFFAFDFB),
    val onBackground: Color = Color(0xFF191C1C),
    val surface: Color = Color(0xFFFAFDFB),
    val onSurface: Color = Color(0xFF191C1C),
    val surfaceVariant: Color = Color(0xFFDAE5E2),
    val onSurfaceVariant: Color = Color(0xFF3F4947),
    val outLine: Color = Color(0xFF6F7977)
)
