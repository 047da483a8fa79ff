package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Color tokens for the red light theme.
 */
public data class RedLight(
    val primary: Color = Color(0xFFC0000A),
    val onPrimary: Color = Color(0xFFFFFFFF),
    val primaryContainer: Color = Color(0xFFFFDAD5),
    val onPrimaryContainer: Color = Color(0xFF410001),
    val secondary: Color = Color(0xFF775652),
    val onSecondary: Color = Color(0xFFFFFFFF),
    val secondaryContainer: Color = Color(0xFFFFDAD5),
    val onSecondaryContainer: Color = Color(0xFF2C1512),
    val tertiary: Color = Color(0xFF705C2E),
    val onTertiary: Color = Color(0xFFFFFFFF),
    val tertiaryContainer: Color = Color(0xFFFCDFA6),
    val onTertiaryContainer: Color = Color(0xFF261A00),
    val error: Color = Color(0xFFBA1A1A),
    val onError: Color = Color(0xFFFFFFFF),
    val errorContainer: Color = Color(0xFFFFDAD6),
    val onErrorContainer: Color = Color(0xFF410002),
    val background: Color = Color(0xFFFEFBFF),
    val onBackground: Color = Color(0xFF201A19),
    val surface: Color = Color(0xFFFFFBFF),
    val onSurface: Color = Color(0xFF201A19),
    val surfaceVariant: Color = Color(0xFFF5DDDA),
    val onSurfaceVariant: Color = Color(0xFF534341),
    val outLine: Color = Color(0xFF857370),
)
