package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Each Color literal is packed ARGB, so the leading 0xFF makes every role fully opaque. Since
 * every role has a default, BlueDark() yields the full set, and copy() can replace single roles
 * while the rest stay.
 */
data class BlueDark(
    val Primary: Color = Color(0xFFACC7FF),
    val OnPrimary: Color = Color(0xFF002E68),
    val PrimaryContainer: Color = Color(0xFF004492),
    val OnPrimaryContainer: Color = Color(0xFFD8E2FF),

    val Secondary: Color = Color(0xFFBAC6E5),
    val OnSecondary: Color = Color(0xFF243049),
    val SecondaryContainer: Color = Color(0xFF3B4760),
    val OnSecondaryContainer: Color = Color(0xFFD8E2FF),

    val Tertiary: Color = Color(0xFFE5B7EA),
    val OnTertiary: Color = Color(0xFF45234C),
    val TertiaryContainer: Color = Color(0xFF5D3A63),
    val OnTertiaryContainer: Color = Color(0xFFFDD6FF),

    val Error: Color = Color(0xFFBA1A1A),
    val OnError: Color = Color(0xFFFFFFFF),
    val ErrorContainer: Color = Color(0xFFFFDAD6),
    val OnErrorContainer: Color = Color(0xFF410002),

    val Background: Color = Color(0xFF1B1B1F),
    val OnBackground: Color = Color(0xFFE3E2E6),
    val Surface: Color = Color(0xFF1B1B1F),
    val OnSurface: Color = Color(0xFFE3E2E6),
    val SurfaceVariant: Color = Color(0xFF44474F),
    val OnSurfaceVariant: Color = Color(0xFFC4C6D0),
    val OutLine: Color = Color(0xFF8E9099),
)
