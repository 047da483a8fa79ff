/*
 * Wires the user's settings into Compose theming: AppTheme takes the chosen colors and font-size
 * increase from the settings state, builds typography from them and installs both through
 * MaterialTheme. It also provides one navigation controller to everything composed inside it. The
 * top-level getters work backwards from MaterialTheme.colors, matching its primary against
 * Constants.listMyColor to find the owning palette and read extra container colors from it, so
 * they only reflect the chosen palette when read inside AppTheme's content.
 */
package com.dalnelia.tran.newcontacts.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dalnelia.tran.newcontacts.screens.settings.SettingViewModel
import com.dalnelia.tran.newcontacts.theme.colors.MyColors
import com.dalnelia.tran.newcontacts.util.Constants

// Picks the palette whose light or dark primary matches the given colors, falling back to blue.
val getColorFn: (Colors, Array<MyColors>) -> MyColors = { color, list ->
    list.find {
        // The first palette in list order that matches wins, and an empty list or no match gives
        // Constants.myBlue.
        it.lightPalette.primary == color.primary || it.darkPalette.primary == color.primary
    } ?: Constants.myBlue
}
/**
 * The default throws IllegalStateException, so reading this outside AppTheme's provider fails
 * instead of returning a controller.
 */
val localAppNavController = compositionLocalOf<NavHostController> { error("NavHostController error") }
/**
 * Both names would compile to the same JVM getter name, so the alias is given its own name; both
 * refer to one composition local.
 */
@get:JvmName("getLocalAppNavControllerAlias") val LocalAppNavController = localAppNavController
val getColors @Composable get() = getColorFn(MaterialTheme.colors, Constants.listMyColor)
/**
 * The flag is true only when the active primary equals the palette's getPrimary(true), and because
 * getColors is a getter, the palette list is searched again on every read.
 */
val myPrimaryContainer @Composable get() = getColors.getPrimaryContainer(MaterialTheme.colors.primary == getColors.getPrimary(true))
val MyPrimaryContainer @Composable @JvmName("getMyPrimaryContainerAlias") get() = myPrimaryContainer
val myOnPrimaryContainer @Composable get() = getColors.getOnPrimaryContainer(MaterialTheme.colors.primary == getColors.getPrimary(true))
val mySecondaryContainer @Composable get() = getColors.getSecondaryContainer(MaterialTheme.colors.primary == getColors.getPrimary(true))
val myError @Composable get() = if (!isSystemInDarkTheme()) Error40 else Error80
val myOutline @Composable get() = if (!isSystemInDarkTheme()) Neutral_Variant50 else Neutral_Variant60
val MyOutline @Composable @JvmName("getMyOutlineAlias") get() = myOutline
@Composable
fun AppTheme(settingUIState: SettingViewModel.SettingUIState, content: @Composable () -> Unit) {
    val colors = settingUIState.themeColor
    val fontSize = settingUIState.increaseFontSize
    // Created and remembered here, so each AppTheme composition owns one controller and every
    // screen inside it shares that controller.
    val navHostController = rememberNavController()
    val myTypography = getTypographyFn(NotoSan, fontSize)
    CompositionLocalProvider(localAppNavController provides navHostController, content = {
        MaterialTheme(
            colors = colors,
            typography = myTypography,
            shapes = Shapes,
        ) {
            // The screens draw no background of their own: the palette's shows behind them, and its content
            // colour colours their text and icons, in light and in dark.
            Surface(Modifier.fillMaxSize(), color = colors.background, content = content)
        }
    })
}
