package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Every default is an ARGB literal with alpha 0xFF, so all colors are fully opaque. Background and
 * Surface share one value, as do OnBackground and OnSurface. As a data class, copy() can replace
 * single colors and keep the rest.
 */
data class LemonDark(
    val Primary: Color = Color(0xFFCACE09),
    val OnPrimary: Color = Color(0xFF313300),
    val PrimaryContainer: Color = Color(0xFF484A00),
    val OnPrimaryContainer: Color = Color(0xFFE6EB35),
    val Secondary: Color = Color(0xFFCAC998),
    val OnSecondary: Color = Color(0xFF31320E),
    val SecondaryContainer: Color = Color(0xFF484922),
    val OnSecondaryContainer: Color = Color(0xFFE6E5B2),
    val Tertiary: Color = Color(0xFF90D4BB),
    val OnTertiary: Color = Color(0xFF00382A),
    val TertiaryContainer: Color = Color(0xFF00513E),
    val OnTertiaryContainer: Color = Color(0xFFABF1D6),
    val Error: Color = Color(0xFFFFB4AB),
    val OnError: Color = Color(0xFF690005),
    val ErrorContainer: Color = Color(0xFF93000A),
    val OnErrorContainer: Color = Color(0xFFFFB4AB),
    val Background: Color = Color(0xFF1C1C17),
    val OnBackground: Color = Color(0xFFE6E2DA),
    val Surface: Color = Color(0xFF1C1C17),
    val OnSurface: Color = Color(0xFFE6E2DA),
    val SurfaceVariant: Color = Color(0xFF48473A),
    val OnSurfaceVariant: Color = Color(0xFFC9C7B6),
    val OutLine: Color = Color(0xFF939182),
)
