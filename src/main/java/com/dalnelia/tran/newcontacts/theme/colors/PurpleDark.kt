package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Every default is an opaque ARGB value (leading 0xFF alpha). Background and Surface share the
 * same default. As a data class, copy() can replace single colors while keeping the other
 * defaults.
 */
data class PurpleDark(
    val Primary: Color = Color(0xFFCABEFF),
    val OnPrimary: Color = Color(0xFF31009A),
    val PrimaryContainer: Color = Color(0xFF4828B5),
    val OnPrimaryContainer: Color = Color(0xFFE6DEFF),
    val Secondary: Color = Color(0xFFCAC2E6),
    val OnSecondary: Color = Color(0xFF31009A),
    val SecondaryContainer: Color = Color(0xFF484361),
    val OnSecondaryContainer: Color = Color(0xFFE6DEFF),
    val Tertiary: Color = Color(0xFFFBB2CF),
    val OnTertiary: Color = Color(0xFF501F37),
    val TertiaryContainer: Color = Color(0xFF6B354E),
    val OnTertiaryContainer: Color = Color(0xFFFFD8E6),
    val Error: Color = Color(0xFFFFB4AB),
    val OnError: Color = Color(0xFF690005),
    val ErrorContainer: Color = Color(0xFF93000A),
    val OnErrorContainer: Color = Color(0xFFFFDAD6),
    val Background: Color = Color(0xFF1C1B1F),
    val OnBackground: Color = Color(0xFFE6E1E6),
    val Surface: Color = Color(0xFF1C1B1F),
    val OnSurface: Color = Color(0xFFE6E1E6),
    val SurfaceVariant: Color = Color(0xFF48454E),
    val OnSurfaceVariant: Color = Color(0xFFC9C4D0),
    val OutLine: Color = Color(0xFF938F99),
)
