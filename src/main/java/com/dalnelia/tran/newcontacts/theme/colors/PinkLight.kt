package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Every role has a default, so PinkLight() gives the full palette and copy() can replace single
 * roles. Each literal is read as 0xAARRGGBB, so the leading FF keeps every color fully opaque.
 */
data class PinkLight(
    val Primary: Color = Color(0xFFB8006B),
    val OnPrimary: Color = Color(0xFFFFFFFF),
    val PrimaryContainer: Color = Color(0xFFFFD9E4),
    val OnPrimaryContainer: Color = Color(0xFF3E0020),
    val Secondary: Color = Color(0xFF854D62),
    val OnSecondary: Color = Color(0xFFFFFFFF),
    val SecondaryContainer: Color = Color(0xFF854D62),
    val OnSecondaryContainer: Color = Color(0xFF360B1F),
    val Tertiary: Color = Color(0xFF914C00),
    val OnTertiary: Color = Color(0xFFFFFFFF),
    val TertiaryContainer: Color = Color(0xFFFFDCC4),
    val OnTertiaryContainer: Color = Color(0xFF2F1500),
    val Error: Color = Color(0xFFBA1A1A),
    val OnError: Color = Color(0xFFFFFFFF),
    val ErrorContainer: Color = Color(0xFFFFDAD6),
    val OnErrorContainer: Color = Color(0xFF410002),
    val Background: Color = Color(0xFFFFFBFF),
    val OnBackground: Color = Color(0xFF201A1C),
    val Surface: Color = Color(0xFFFFFBFF),
    val OnSurface: Color = Color(0xFF201A1C),
    val SurfaceVariant: Color = Color(0xFFF2DDE2),
    val OnSurfaceVariant: Color = Color(0xFF514347),
    val OutLine: Color = Color(0xFF837377),

    )
