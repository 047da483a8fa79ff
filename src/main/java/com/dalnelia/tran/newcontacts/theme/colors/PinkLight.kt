/*
 * Holds one immutable palette of Compose colors, in which most roles come paired with an on-role
 * color for content drawn over them.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Every one of the 23 fields has a default, so PinkLight() yields the full palette and
 * copy(primary = ...) replaces single roles while the others stay. Each literal is a Compose ARGB
 * value whose leading FF byte makes the color fully opaque.
 */
data class PinkLight(
    val primary: Color = Color(0xFFB8006B),
    val onPrimary: Color = Color(0xFFFFFFFF),
    val primaryContainer: Color = Color(0xFFFFD9E4),
    val onPrimaryContainer: Color = Color(0xFF3E0020),
    val secondary: Color = Color(0xFF854D62),
    val onSecondary: Color = Color(0xFFFFFFFF),
    val secondaryContainer: Color = Color(0xFFFFD9E4),
    val onSecondaryContainer: Color = Color(0xFF360B1F),
    val tertiary: Color = Color(0xFF914C00),
    val onTertiary: Color = Color(0xFFFFFFFF),
    val tertiaryContainer: Color = Color(0xFFFFDCC4),
    val onTertiaryContainer: Color = Color(0xFF2F1500),
    val error: Color = Color(0xFFBA1A1A),
    val onError: Color = Color(0xFFFFFFFF),
    val errorContainer: Color = Color(0xFFFFDAD6),
    val onErrorContainer: Color = Color(0xFF410002),
    val background: Color = Color(0xFFFFFBFF),
    val onBackground: Color = Color(0xFF201A1C),
    val surface: Color = Color(0xFFFFFBFF),
    val onSurface: Color = Color(0xFF201A1C),
    val surfaceVariant: Color = Color(0xFFF2DDE2),
    val onSurfaceVariant: Color = Color(0xFF514347),
    val outLine: Color = Color(0xFF837377),

    )
