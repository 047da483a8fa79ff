package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Color tokens for the red light theme.
 */
public data class RedLight(
    val Primary: Color = Color(0xFFC0000A),
    val OnPrimary: Color = Color(0xFFFFFFFF),
    val PrimaryContainer: Color = Color(0xFFFFDAD5),
    val OnPrimaryContainer: Color = Color(0xFF410001),
    val Secondary: Color = Color(0xFF775652),
    val OnSecondary: Color = Color(0xFFFFFFFF),
    val SecondaryContainer: Color = Color(0xFFFFDAD5),
    val OnSecondaryContainer: Color = Color(0xFF2C1512),
    val Tertiary: Color = Color(0xFF705C2E),
    val OnTertiary: Color = Color(0xFFFFFFFF),
    val TertiaryContainer: Color = Color(0xFFFCDFA6),
    val OnTertiaryContainer: Color = Color(0xFF261A00),
    val Error: Color = Color(0xFFBA1A1A),
    val OnError: Color = Color(0xFFFFFFFF),
    val ErrorContainer: Color = Color(0xFFFFDAD6),
    val OnErrorContainer: Color = Color(0xFF410002),
    val Background: Color = Color(0xFFFEFBFF),
    val OnBackground: Color = Color(0xFF201A19),
    val Surface: Color = Color(0xFFFFFBFF),
    val OnSurface: Color = Color(0xFF201A19),
    val SurfaceVariant: Color = Color(0xFFF5DDDA),
    val OnSurfaceVariant: Color = Color(0xFF534341),
    val OutLine: Color = Color(0xFF857370),
)
