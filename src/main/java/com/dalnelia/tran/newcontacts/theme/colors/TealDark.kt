package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Every role has a default, so TealDark() yields the full palette, and copy() can change single
 * roles. Each value is 0xAARRGGBB with alpha FF, fully opaque. Background and Surface share one
 * value and must be changed separately.
 */
data class TealDark(
    val Primary: Color = Color(0xFF40DCD1),
    val OnPrimary: Color = Color(0xFF003734),
    val PrimaryContainer: Color = Color(0xFF00504B),
    val OnPrimaryContainer: Color = Color(0xFF65F8ED),
    val Secondary: Color = Color(0xFFAFCCC9),
    val OnSecondary: Color = Color(0xFF1A3533),
    val SecondaryContainer: Color = Color(0xFF314C49),
    val OnSecondaryContainer: Color = Color(0xFFCBE9E5),
    val Tertiary: Color = Color(0xFFAEC9E9),
    val OnTertiary: Color = Color(0xFF16324C),
    val TertiaryContainer: Color = Color(0xFF2E4963),
    val OnTertiaryContainer: Color = Color(0xFFCFE5FF),
    val Error: Color = Color(0xFFFFB4AB),
    val OnError: Color = Color(0xFF690005),
    val ErrorContainer: Color = Color(0xFF93000A),
    val OnErrorContainer: Color = Color(0xFFFFDAD6),
    val Background: Color = Color(0xFF191C1C),
    val OnBackground: Color = Color(0xFFE0E3E2),
    val Surface: Color = Color(0xFF191C1C),
    val OnSurface: Color = Color(0xFFE0E3E2),
    val SurfaceVariant: Color = Color(0xFF3F4947),
    val OnSurfaceVariant: Color = Color(0xFFBEC9C7),
    val OutLine: Color = Color(0xFF899391),
)
