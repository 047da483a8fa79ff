package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Light palette of named color roles. Each default is an ARGB hex whose 0xFF alpha makes it fully
 * opaque. Being a data class, copy() can override one role and keep the other defaults.
 */
data class LemonLight(
    val Primary: Color = Color(0xFF606200),
    val OnPrimary: Color = Color(0xFFFFFFFF),
    val PrimaryContainer: Color = Color(0xFFE6EB35),
    val OnPrimaryContainer: Color = Color(0xFFE6EB35),

    val Secondary: Color = Color(0xFF606138),
    val OnSecondary: Color = Color(0xFFFFFFFF),
    val SecondaryContainer: Color = Color(0xFFE6E5B2),
    val OnSecondaryContainer: Color = Color(0xFF1C1D00),

    val Tertiary: Color = Color(0xFF246A55),
    val OnTertiary: Color = Color(0xFFFFFFFF),
    val TertiaryContainer: Color = Color(0xFFABF1D6),
    val OnTertiaryContainer: Color = Color(0xFF002117),

    val Error: Color = Color(0xFFBA1A1A),
    val OnError: Color = Color(0xFFFFFFFF),
    val ErrorContainer: Color = Color(0xFFFFDAD6),
    val OnErrorContainer: Color = Color(0xFF410002),

    val Background: Color = Color(0xFFFFFBFF),
    val OnBackground: Color = Color(0xFF1C1C17),

    val Surface: Color = Color(0xFFFFFBFF),
    val OnSurface: Color = Color(0xFF1C1C17),

    val SurfaceVariant: Color = Color(0xFFE6E3D1),
    val OnSurfaceVariant: Color = Color(0xFF48473A),
    val OutLine: Color = Color(0xFF797869)

)
