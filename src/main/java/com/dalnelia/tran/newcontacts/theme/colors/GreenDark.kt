package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Every default is an opaque 0xAARRGGBB literal with alpha FF. As a data class, copy() can
 * override single roles while the rest keep these defaults. Background equals Surface, and
 * OnBackground equals OnSurface.
 */
data class GreenDark(
    val Primary: Color = Color(0xFF4BE33E),
    val OnPrimary: Color = Color(0xFF003A01),
    val PrimaryContainer: Color = Color(0xFF005302),
    val OnPrimaryContainer: Color = Color(0xFF76FF63),
    val Secondary: Color = Color(0xFFADD0A0),
    val OnSecondary: Color = Color(0xFF1A3714),
    val SecondaryContainer: Color = Color(0xFF304E29),
    val OnSecondaryContainer: Color = Color(0xFFC8EDBA),
    val Tertiary: Color = Color(0xFF63D7DF),
    val OnTertiary: Color = Color(0xFF00373A),
    val TertiaryContainer: Color = Color(0xFF004F53),
    val OnTertiaryContainer: Color = Color(0xFF81F4FC),
    val Error: Color = Color(0xFFFFB4AB),
    val OnError: Color = Color(0xFF690005),
    val ErrorContainer: Color = Color(0xFF93000A),
    val OnErrorContainer: Color = Color(0xFFFFDAD6),
    val Background: Color = Color(0xFF1A1C18),
    val OnBackground: Color = Color(0xFFE2E3DC),
    val Surface: Color = Color(0xFF1A1C18),
    val OnSurface: Color = Color(0xFFE2E3DC),
    val SurfaceVariant: Color = Color(0xFF43483F),
    val OnSurfaceVariant: Color = Color(0xFFC3C8BC),
    val OutLine: Color = Color(0xFF8D9387)
)
