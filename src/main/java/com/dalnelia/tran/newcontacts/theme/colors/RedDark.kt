/*
 * Bundles a fixed set of named Compose colors in one data class, each property defaulting to a
 * constant, so RedDark() yields the full set and named arguments or copy() replace single entries.
 */
package com.dalnelia.tran.newcontacts.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * Each default is an ARGB Long whose leading FF byte makes it fully opaque; surface repeats
 * background and onSurface repeats onBackground, so those pairs match unless a caller overrides
 * one.
 */
data class RedDark
(
    val primary : Color = Color(0xFFFFB4AA),
    val onPrimary : Color = Color(0xFF690003),
    val primaryContainer : Color = Color(0xFF930006),
    val onPrimaryContainer : Color = Color(0xFFFFDAD5),
    val secondary : Color = Color(0xFFE7BDB7),
    val onSecondary : Color = Color(0xFF690003),
    val secondaryContainer : Color = Color(0xFF5D3F3B),
    val onSecondaryContainer : Color = Color(0xFFFFDAD5),
    val tertiary : Color = Color(0xFFDFC38C),
    val onTertiary : Color = Color(0xFF3E2E04),
    val tertiaryContainer : Color = Color(0xFF574419),
    val onTertiaryContainer : Color = Color(0xFFFCDFA6),
    val error : Color = Color(0xFFFFB4AB),
    val onError : Color = Color(0xFF690005),
    val errorContainer : Color = Color(0xFF93000A),
    val onErrorContainer : Color = Color(0xFFFFDAD6),
    val background : Color = Color(0xFF201A19),
    val onBackground : Color = Color(0xFFEDE0DE),
    val surface : Color = Color(0xFF201A19),
    val onSurface : Color = Color(0xFFEDE0DE),
    val surfaceVariant : Color = Color(0xFF534341),
    val onSurfaceVariant : Color = Color(0xFFD8C2BE),
    val outLine : Color = Color(0xFFA08C89),
)
