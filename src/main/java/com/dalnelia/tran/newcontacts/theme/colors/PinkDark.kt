package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Every color is a 0xAARRGGBB literal with alpha FF, so all are fully opaque. Each On* value is
 * meant for content drawn over the role of the same name. Since every parameter has a default,
 * copy() can replace a single role and keep the rest.
 */
data class PinkDark( val Primary: Color = Color(0xFFFFB0CC),
                     val OnPrimary: Color = Color(0xFF640038),
                     val PrimaryContainer: Color = Color(0xFF8D0051),
                     val OnPrimaryContainer: Color = Color(0xFFFFD9E4),
                     val Secondary: Color = Color(0xFFFAB3CB),
                     val OnSecondary: Color = Color(0xFF640038),
                     val SecondaryContainer: Color = Color(0xFF6A364B),
                     val OnSecondaryContainer: Color = Color(0xFFFFD9E4),
                     val Tertiary: Color = Color(0xFFFFB77F),
                     val OnTertiary: Color = Color(0xFF4E2600),
                     val TertiaryContainer: Color = Color(0xFF6F3900),
                     val OnTertiaryContainer: Color = Color(0xFFFFDCC4),
                     val Error: Color = Color(0xFFFFB4AB),
                     val OnError: Color = Color(0xFF690005),
                     val ErrorContainer: Color = Color(0xFF93000A),
                     val OnErrorContainer: Color = Color(0xFFFFDAD6),
                     val Background: Color = Color(0xFF201A1C),
                     val OnBackground: Color = Color(0xFFEBE0E1),
                     val Surface: Color = Color(0xFF201A1C),
                     val OnSurface: Color = Color(0xFFEBE0E1),
                     val SurfaceVariant: Color = Color(0xFF514347),
                     val OnSurfaceVariant: Color = Color(0xFFD5C2C6),
                     val OutLine: Color = Color(0xFF9D8C91))
