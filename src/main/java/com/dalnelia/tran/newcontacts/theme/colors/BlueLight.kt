/*
 * Holds a light color palette as Compose Color values, grouped into pairs such as primary and
 * onPrimary for the primary, secondary, tertiary, error, background and surface groups, plus one
 * outline color. Every property has a default, so BlueLight() gives the full palette and copy()
 * can replace single entries.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

  /**
   * Each default is an ARGB Long whose top byte is 0xFF, so every color here is fully opaque.
   */
  data class BlueLight(
    val primary: Color = Color(0xFF005BBF),
    val onPrimary: Color = Color(0xFFFFFFFF),
    val primaryContainer: Color = Color(0xFFD8E2FF),
    val onPrimaryContainer: Color = Color(0xFF001A40),

    val secondary: Color = Color(0xFF525E79),
    val onSecondary: Color = Color(0xFFFFFFFF),
    val secondaryContainer: Color = Color(0xFFD8E2FF),
    val onSecondaryContainer: Color = Color(0xFF0E1B33),

    val tertiary: Color = Color(0xFF77517D),
    val onTertiary: Color = Color(0xFFFFFFFF),
    val tertiaryContainer: Color = Color(0xFFFDD6FF),
    val onTertiaryContainer: Color = Color(0xFF2E0D35),

    val error: Color = Color(0xFFBA1A1A),
    val onError: Color = Color(0xFFFFFFFF),
    val errorContainer: Color = Color(0xFFFFDAD6),
    val onErrorContainer: Color = Color(0xFF410002),

    val background: Color = Color(0xFFFEFBFF),
    val onBackground: Color = Color(0xFF1B1B1F),

    val surface: Color = Color(0xFFFEFBFF),
    val onSurface: Color = Color(0xFF1B1B1F),
    val surfaceVariant: Color = Color(0xFFE1E2EC),
    val onSurfaceVariant: Color = Color(0xFF44474F),

    val outLine: Color = Color(0xFF74777F)
)
