/*
 * Defines a palette of colour roles for a dark pink scheme as one immutable value, where every
 * role has a default so that PinkDark() gives the full set. Callers can override single roles by
 * named argument or through copy().
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Being a data class, equality, hashCode and copy cover all 23 properties. The defaults give
 * background and surface the same value, and likewise onBackground and onSurface, so these pairs
 * match until a caller overrides one. Every default has alpha byte FF, so all are fully opaque.
 */
data class PinkDark( val primary: Color = Color(0xFFFFB0CC),
                     val onPrimary: Color = Color(0xFF640038),
                     val primaryContainer: Color = Color(0xFF8D0051),
                     val onPrimaryContainer: Color = Color(0xFFFFD9E4),
                     val secondary: Color = Color(0xFFFAB3CB),
                     val onSecondary: Color = Color(0xFF640038),
                     val secondaryContainer: Color = Color(0xFF6A364B),
                     val onSecondaryContainer: Color = Color(0xFFFFD9E4),
                     val tertiary: Color = Color(0xFFFFB77F),
                     val onTertiary: Color = Color(0xFF4E2600),
                     val tertiaryContainer: Color = Color(0xFF6F3900),
                     val onTertiaryContainer: Color = Color(0xFFFFDCC4),
                     val error: Color = Color(0xFFFFB4AB),
                     val onError: Color = Color(0xFF690005),
                     val errorContainer: Color = Color(0xFF93000A),
                     val onErrorContainer: Color = Color(0xFFFFDAD6),
                     val background: Color = Color(0xFF201A1C),
                     val onBackground: Color = Color(0xFFEBE0E1),
                     val surface: Color = Color(0xFF201A1C),
                     val onSurface: Color = Color(0xFFEBE0E1),
                     val surfaceVariant: Color = Color(0xFF514347),
                     val onSurfaceVariant: Color = Color(0xFFD5C2C6),
                     val outLine: Color = Color(0xFF9D8C91))
