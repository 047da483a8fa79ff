package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Each role pairs with an On role for content drawn over it. Colors are 0xAARRGGBB with alpha FF,
 * so all are opaque. Background and Surface share one value; copy() can change one role and keep
 * the rest.
 */
data class RedDark
(
    val Primary : Color = Color(0xFFFFB4AA),
    val OnPrimary : Color = Color(0xFF690003),
    val PrimaryContainer : Color = Color(0xFF930006),
    val OnPrimaryContainer : Color = Color(0xFFFFDAD5),
    val Secondary : Color = Color(0xFFE7BDB7),
    val OnSecondary : Color = Color(0xFF690003),
    val SecondaryContainer : Color = Color(0xFF5D3F3B),
    val OnSecondaryContainer : Color = Color(0xFFFFDAD5),
    val Tertiary : Color = Color(0xFFDFC38C),
    val OnTertiary : Color = Color(0xFF3E2E04),
    val TertiaryContainer : Color = Color(0xFF574419),
    val OnTertiaryContainer : Color = Color(0xFFFCDFA6),
    val Error : Color = Color(0xFFFFB4AB),
    val OnError : Color = Color(0xFF690005),
    val ErrorContainer : Color = Color(0xFF93000A),
    val OnErrorContainer : Color = Color(0xFFFFDAD6),
    val Background : Color = Color(0xFF201A19),
    val OnBackground : Color = Color(0xFFEDE0DE),
    val Surface : Color = Color(0xFF201A19),
    val OnSurface : Color = Color(0xFFEDE0DE),
    val SurfaceVariant : Color = Color(0xFF534341),
    val OnSurfaceVariant : Color = Color(0xFFD8C2BE),
    val OutLine : Color = Color(0xFFA08C89),
)
