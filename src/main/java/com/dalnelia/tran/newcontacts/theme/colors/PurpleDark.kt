/*
 * Defines a dark purple color set as a data class in which every property has a fixed default
 * color, so a constructor call with no arguments yields the full palette and named arguments
 * replace single roles. Most roles pair a fill color with an "on" color meant for content drawn
 * over it.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * As a data class, copy can change chosen roles while keeping the rest, and equality compares all
 * twenty-three colors.
 */
data class PurpleDark(
    val primary: Color = Color(0xFFCABEFF),
    val onPrimary: Color = Color(0xFF31009A),
    val primaryContainer: Color = Color(0xFF4828B5),
    val onPrimaryContainer: Color = Color(0xFFE6DEFF),
    val secondary: Color = Color(0xFFCAC2E6),
    val onSecondary: Color = Color(0xFF31009A),
    val secondaryContainer: Color = Color(0xFF484361),
    val onSecondaryContainer: Color = Color(0xFFE6DEFF),
    val tertiary: Color = Color(0xFFFBB2CF),
    val onTertiary: Color = Color(0xFF501F37),
    val tertiaryContainer: Color = Color(0xFF6B354E),
    val onTertiaryContainer: Color = Color(0xFFFFD8E6),
    val error: Color = Color(0xFFFFB4AB),
    val onError: Color = Color(0xFF690005),
    val errorContainer: Color = Color(0xFF93000A),
    val onErrorContainer: Color = Color(0xFFFFDAD6),
    val background: Color = Color(0xFF1C1B1F),
    val onBackground: Color = Color(0xFFE6E1E6),
    val surface: Color = Color(0xFF1C1B1F),
    val onSurface: Color = Color(0xFFE6E1E6),
    val surfaceVariant: Color = Color(0xFF48454E),
    val onSurfaceVariant: Color = Color(0xFFC9C4D0),
    val outLine: Color = Color(0xFF938F99),
)
