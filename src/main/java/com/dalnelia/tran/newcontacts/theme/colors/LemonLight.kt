/*
 * Holds one light color scheme as named Color values. Each role, such as primary, error or
 * surface, is paired with an "on" color for content drawn over it. Nothing in this type links it
 * to MyColors or to Compose's Colors, so mapping it into a theme happens elsewhere.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Every field has a default, so LemonLight() yields the whole scheme and copy(primary = ...)
 * replaces single roles. As a data class, two instances with the same colors compare equal. Each
 * literal has FF as its leading alpha byte, so all colors are opaque.
 */
data class LemonLight(
    val primary: Color = Color(0xFF606200),
    val onPrimary: Color = Color(0xFFFFFFFF),
    val primaryContainer: Color = Color(0xFFE6EB35),
    val onPrimaryContainer: Color = Color(0xFF1C1D00),

    val secondary: Color = Color(0xFF606138),
    val onSecondary: Color = Color(0xFFFFFFFF),
    val secondaryContainer: Color = Color(0xFFE6E5B2),
    val onSecondaryContainer: Color = Color(0xFF1C1D00),

    val tertiary: Color = Color(0xFF246A55),
    val onTertiary: Color = Color(0xFFFFFFFF),
    val tertiaryContainer: Color = Color(0xFFABF1D6),
    val onTertiaryContainer: Color = Color(0xFF002117),

    val error: Color = Color(0xFFBA1A1A),
    val onError: Color = Color(0xFFFFFFFF),
    val errorContainer: Color = Color(0xFFFFDAD6),
    val onErrorContainer: Color = Color(0xFF410002),

    val background: Color = Color(0xFFFFFBFF),
    val onBackground: Color = Color(0xFF1C1C17),

    val surface: Color = Color(0xFFFFFBFF),
    val onSurface: Color = Color(0xFF1C1C17),

    val surfaceVariant: Color = Color(0xFFE6E3D1),
    val onSurfaceVariant: Color = Color(0xFF48473A),
    val outLine: Color = Color(0xFF797869)

)
