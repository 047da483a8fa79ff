/*
 * Holds composable lambdas as values of one Kotlin object, so each is created once and every
 * caller shares the same instance.
 */
package com.dalnelia.tran.newcontacts.image_chooser

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalnelia.tran.newcontacts.components.CameraIcon
import com.dalnelia.tran.newcontacts.components.CloseIcon
import com.dalnelia.tran.newcontacts.components.PermissionsComponent
import com.dalnelia.tran.newcontacts.util.Constants

object ComposableSingletons {

    val themeContent: @Composable () -> Unit =
        { ImagePickerTheme() }

    val screenContent: @Composable BoxScope.() -> Unit =
        { ImagePickerScreen() }

    /**
     * Hands screenContent, which runs with a BoxScope receiver, to PermissionsComponent along with
     * the image permissions list.
     */
    val permissionsContent: @Composable () -> Unit =
        { PermissionsComponent(Constants.IMAGES_PERMISSIONS, screenContent) }

    val closeIconContent: @Composable () -> Unit =
        { CloseIcon() }

    val cameraIconContent: @Composable () -> Unit =
        { CameraIcon(Modifier) }

}
