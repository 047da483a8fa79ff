package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Every default uses alpha 0xFF, so all colors are fully opaque. Background and Surface share one
 * value, as do OnBackground and OnSurface, so changing only one of a pair makes them differ.
 * copy() can override single roles.
 */
data class TealLight(
    val Primary: Color = Color(0xFF006A64),
    val OnPrimary: Color = Color(0xFFFFFFFF),
    val PrimaryContainer: Color = Color(0xFF65F8ED),
    val OnPrimaryContainer: Color = Color(0xFF00201E),
    val Secondary: Color = Color(0xFF486361),
    val OnSecondary: Color = Color(0xFFFFFFFF),
    val SecondaryContainer: Color = Color(0xFFCBE9E5),
    val OnSecondaryContainer: Color = Color(0xFF03201E),
    val Tertiary: Color = Color(0xFF46617C),
    val OnTertiary: Color = Color(0xFFFFFFFF),
    val TertiaryContainer: Color = Color(0xFFCFE5FF),
    val OnTertiaryContainer: Color = Color(0xFF001D34),
    val Error: Color = Color(0xFFBA1A1A),
    val OnError: Color = Color(0xFFFFFFFF),
    val ErrorContainer: Color = Color(0xFFFFDAD6),
    val OnErrorContainer: Color = Color(0xFF410002),
    val Background: Color = Color(0xFFFAFDFB),
    val OnBackground: Color = Color(0xFF191C1C),
    val Surface: Color = Color(0xFFFAFDFB),
    val OnSurface: Color = Color(0xFF191C1C),
    val SurfaceVariant: Color = Color(0xFFDAE5E2),
    val OnSurfaceVariant: Color = Color(0xFF3F4947),
    val OutLine: Color = Color(0xFF6F7977)
)
