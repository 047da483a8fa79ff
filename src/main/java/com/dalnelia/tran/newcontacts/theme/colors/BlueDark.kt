/*
 * Holds one fixed dark palette as named color roles, most of them paired with an "on" color meant
 * for content drawn over that role.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Being a data class, any role can be replaced by a named constructor argument or copy() while the
 * others keep their defaults. Equality compares all 23 colors. Background and surface default to
 * the same value.
 */
data class BlueDark(
    val primary: Color = Color(0xFFACC7FF),
    val onPrimary: Color = Color(0xFF002E68),
    val primaryContainer: Color = Color(0xFF004492),
    val onPrimaryContainer: Color = Color(0xFFD8E2FF),

    val secondary: Color = Color(0xFFBAC6E5),
    val onSecondary: Color = Color(0xFF243049),
    val secondaryContainer: Color = Color(0xFF3B4760),
    val onSecondaryContainer: Color = Color(0xFFD8E2FF),

    val tertiary: Color = Color(0xFFE5B7EA),
    val onTertiary: Color = Color(0xFF45234C),
    val tertiaryContainer: Color = Color(0xFF5D3A63),
    val onTertiaryContainer: Color = Color(0xFFFDD6FF),

    val error: Color = Color(0xFFFFB4AB),
    val onError: Color = Color(0xFF690005),
    val errorContainer: Color = Color(0xFF93000A),
    val onErrorContainer: Color = Color(0xFFFFDAD6),

    val background: Color = Color(0xFF1B1B1F),
    val onBackground: Color = Color(0xFFE3E2E6),
    val surface: Color = Color(0xFF1B1B1F),
    val onSurface: Color = Color(0xFFE3E2E6),
    val surfaceVariant: Color = Color(0xFF44474F),
    val onSurfaceVariant: Color = Color(0xFFC4C6D0),
    val outLine: Color = Color(0xFF8E9099),
)
