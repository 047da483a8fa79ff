package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Each value is an ARGB literal whose leading FF byte makes it fully opaque. Every role has a
 * default, so GreenLight() yields the whole palette and copy() can override single roles.
 * Background and Surface share one value.
 */
data class GreenLight(
    val Primary: Color = Color(0xFF006E03),
    val OnPrimary: Color = Color(0xFFFFFFFF),
    val PrimaryContainer: Color = Color(0xFF76FF63),
    val OnPrimaryContainer: Color = Color(0xFF002200),
    val Secondary: Color = Color(0xFF47663E),
    val OnSecondary: Color = Color(0xFFFFFFFF),
    val SecondaryContainer: Color = Color(0xFFC8EDBA),
    val OnSecondaryContainer: Color = Color(0xFF042103),
    val Tertiary: Color = Color(0xFF00696E),
    val OnTertiary: Color = Color(0xFFFFFFFF),
    val TertiaryContainer: Color = Color(0xFF81F4FC),
    val OnTertiaryContainer: Color = Color(0xFF002022),
    val Error: Color = Color(0xFFBA1A1A),
    val OnError: Color = Color(0xFFFFFFFF),
    val ErrorContainer: Color = Color(0xFFFFDAD6),
    val OnErrorContainer: Color = Color(0xFF410002),
    val Background: Color = Color(0xFFFCFDF6),
    val OnBackground: Color = Color(0xFF1A1C18),
    val Surface: Color = Color(0xFFFCFDF6),
    val OnSurface: Color = Color(0xFF1A1C18),
    val SurfaceVariant: Color = Color(0xFFDFE4D8),
    val OnSurfaceVariant: Color = Color(0xFF43483F),
    val OutLine: Color = Color(0xFF73796E),
)
