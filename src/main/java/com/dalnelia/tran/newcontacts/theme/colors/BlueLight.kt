package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

  /**
   * Every default is ARGB with alpha 0xFF, so all colours are fully opaque. As a data class,
   * copy() can override single entries, and two instances with the same colours compare equal.
   */
  data class BlueLight(
    val Primary: Color = Color(0xFF005BBF),
    val OnPrimary: Color = Color(0xFFFFFFFF),
    val PrimaryContainer: Color = Color(0xFFD8E2FF),
    val OnPrimaryContainer: Color = Color(0xFF001A40),

    val Secondary: Color = Color(0xFF525E79),
    val OnSecondary: Color = Color(0xFFFFFFFF),
    val SecondaryContainer: Color = Color(0xFF0E1B33),
    val OnSecondaryContainer: Color = Color(0xFF1C1D00),

    val Tertiary: Color = Color(0xFF77517D),
    val OnTertiary: Color = Color(0xFFFFFFFF),
    val TertiaryContainer: Color = Color(0xFFFDD6FF),
    val OnTertiaryContainer: Color = Color(0xFF2E0D35),

    val Error: Color = Color(0xFFBA1A1A),
    val OnError: Color = Color(0xFFFFFFFF),
    val ErrorContainer: Color = Color(0xFFFFDAD6),
    val OnErrorContainer: Color = Color(0xFF410002),

    val Background: Color = Color(0xFFFEFBFF),
    val OnBackground: Color = Color(0xFF1B1B1F),

    val Surface: Color = Color(0xFFFEFBFF),
    val OnSurface: Color = Color(0xFF1B1B1F),
    val SurfaceVariant: Color = Color(0xFFE1E2EC),
    val OnSurfaceVariant: Color = Color(0xFF44474F),

    val OutLine: Color = Color(0xFF74777F)
)
