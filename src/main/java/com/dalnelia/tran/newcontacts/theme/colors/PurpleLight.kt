package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Light color roles, each On* value for content drawn on its paired role. Every default is ARGB
 * with alpha 0xFF, so all are opaque. As a data class, copy() can override single roles and keep
 * the rest.
 */
data class PurpleLight(
    val Primary: Color = Color(0xFF6046CD),
    val OnPrimary: Color = Color(0xFFFFFFFF),
    val PrimaryContainer: Color = Color(0xFFE6DEFF),
    val OnPrimaryContainer: Color = Color(0xFF1C0062),
    val Secondary: Color = Color(0xFF605A7A),
    val OnSecondary: Color = Color(0xFFFFFFFF),
    val SecondaryContainer: Color =Color(0xFFE6DEFF),
    val OnSecondaryContainer: Color = Color(0xFF1C1833),
    val Tertiary: Color = Color(0xFF864C66),
    val OnTertiary: Color = Color(0xFFFFFFFF),
    val TertiaryContainer: Color = Color(0xFFFFD8E6),
    val OnTertiaryContainer: Color = Color(0xFF370A22),
    val Error: Color = Color(0xFFBA1A1A),
    val OnError: Color = Color(0xFFFFFFFF),
    val ErrorContainer: Color = Color(0xFFFFDAD6),
    val OnErrorContainer: Color = Color(0xFF410002),

    val Background: Color = Color(0xFFFFFBFF),
    val OnBackground: Color = Color(0xFF1C1B1F),
    val Surface: Color = Color(0xFFFFFBFF),
    val OnSurface: Color = Color(0xFF1C1B1F),
    val SurfaceVariant: Color = Color(0xFFE6E0EC),
    val OnSurfaceVariant: Color = Color(0xFF48454E),
    val OutLine: Color = Color(0xFF79757F)
)
