/*
 * Defines a dark teal color palette as Compose Color values, one per role, with each role paired
 * with a matching "on" color for content drawn over it. Every property has a default, so a
 * no-argument constructor yields the whole palette.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Being a data class, copy() can override single roles while keeping the rest, and instances with
 * equal colors compare equal. Callers must use the property name outLine exactly as written.
 */
data class TealDark(
    val primary: Color = Color(0xFF40DCD1),
    val onPrimary: Color = Color(0xFF003734),
    val primaryContainer: Color = Color(0xFF00504B),
    val onPrimaryContainer: Color = Color(0xFF65F8ED),
    val secondary: Color = Color(0xFFAFCCC9),
    val onSecondary: Color = Color(0xFF1A3533),
    val secondaryContainer: Color = Color(0xFF314C49),
    val onSecondaryContainer: Color = Color(0xFFCBE9E5),
    val tertiary: Color = Color(0xFFAEC9E9),
    val onTertiary: Color = Color(0xFF16324C),
    val tertiaryContainer: Color = Color(0xFF2E4963),
    val onTertiaryContainer: Color = Color(0xFFCFE5FF),
    val error: Color = Color(0xFFFFB4AB),
    val onError: Color = Color(0xFF690005),
    val errorContainer: Color = Color(0xFF93000A),
    val onErrorContainer: Color = Color(0xFFFFDAD6),
    val background: Color = Color(0xFF191C1C),
    val onBackground: Color = Color(0xFFE0E3E2),
    val surface: Color = Color(0xFF191C1C),
    val onSurface: Color = Color(0xFFE0E3E2),
    val surfaceVariant: Color = Color(0xFF3F4947),
    val onSurfaceVariant: Color = Color(0xFFBEC9C7),
    val outLine: Color = Color(0xFF899391),
)
