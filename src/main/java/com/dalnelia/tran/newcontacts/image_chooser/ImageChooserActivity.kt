/*
 * Shows a grid of images from ImageChooserViewModel and a camera button, and returns one square
 * crop to the caller. A grid tap, or a successful capture, launches MyImageCropperActivityContract
 * with the chosen uri and a cache-file output uri. A non-null crop result is sent to the view
 * model as ChooseImageEvent.CropImageUri. When the view model's state then holds cropImageBitmap,
 * ImagePickerScreen puts it in the result intent and finishes the activity. ImagePickerTheme wraps
 * the content in AppTheme, using SettingViewModel's state.
 */
package com.dalnelia.tran.newcontacts.image_chooser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.IndicatingIconButton
import com.dalnelia.tran.newcontacts.image_chooser.components.ChooseImageEvent
import com.dalnelia.tran.newcontacts.image_chooser.components.DataUIState
import com.dalnelia.tran.newcontacts.image_chooser.components.ImageChooserViewModel
import com.dalnelia.tran.newcontacts.screens.settings.SettingViewModel
import com.dalnelia.tran.newcontacts.theme.AppTheme
import com.dalnelia.tran.newcontacts.util.Util
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.UUID

/**
 * Picks a recent image or takes a photo, crops it square and returns the crop's uri in the "image"
 * extra (see ImageChooserActivityContract).
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ImageChooserActivity : Hilt_ImageChooserActivity() {
    /**
     * Sets the Compose content from a prebuilt lambda and adds no state of its own; everything
     * else happens inside composition.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = ComposableSingletons.themeContent)
    }
}

/**
 * Recomposes the themed content whenever SettingViewModel.uiState emits, because AppTheme receives
 * the collected state on each pass.
 */
@Composable
fun ImagePickerTheme(
    model: SettingViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsState()
    AppTheme(
        settingUIState = state,
        content = ComposableSingletons.permissionsContent
    )
}

@Composable
fun ImagePickerScreen(
    model: ImageChooserViewModel = hiltViewModel(),
) {
    val state = model.uiState.collectAsState().value
    // Holds the camera's target uri between captureImage and the recomposition that follows
    // TakePicture's result.
    var imageUri by remember { mutableStateOf<Uri?>(null) }
    val context = LocalContext.current
    // This is null when the context is not an Activity; closing then does nothing, and the result
    // branch below is skipped.
    val activity = LocalContext.current as? Activity
    var hasImage by remember {
        mutableStateOf(false)
    }

    // Created once per composition with a random name in cacheDir, so each crop launched from this
    // screen writes to the same output file.
    var tempOutput by remember {
        mutableStateOf(
            Uri.fromFile(File(context.cacheDir, UUID.randomUUID().toString()))
        )
    }


    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture()
    ) {
        // TakePicture reports true only when the camera saved a photo to the uri passed to launch.
        hasImage = it
    }
    val imageCropLauncher2 = rememberLauncherForActivityResult(
        contract = MyImageCropperActivityContract(),
    ) {
        // Null when the crop was cancelled or failed; the chooser then stays open.
        if (it != null) model.onEvent(ChooseImageEvent.CropImageUri(it))
    }

    // Stores the uri before launching because the capture callback only gets a Boolean, not the
    // uri.
    fun captureImage() {
        val uri = ComposeFileProvider.getImageUri(context)
        imageUri = uri
        cameraLauncher.launch(uri)
    }

    fun closeActivity() {
        activity?.finish()
    }

    fun onGridClick(uri: Uri) {
        Util.verboseLog(uri.toString())
        imageCropLauncher2.launch(uri to tempOutput)
    }


    Column(modifier = Modifier.fillMaxSize()) {
        Spacer(Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IndicatingIconButton(
                onClick = ::closeActivity,
                content = {
                    Icon(
                        painterResource(id = R.drawable.ic_outline_close_24),
                        contentDescription = ""
                    )
                },
                modifier = Modifier.padding(24.dp),
                indication = ripple(
                    bounded = false,
                    radius = 24.dp,
                    color = MaterialTheme.colors.secondary
                )
            )
            Text(
                text = stringResource(id = R.string.select_a_photo),
                style = MaterialTheme.typography.h6,
            )
            IndicatingIconButton(
                onClick = ::captureImage,
                content = {
                    Icon(
                        painterResource(id = R.drawable.ic_outline_photo_camera_24),
                        contentDescription = ""
                    )
                }, modifier = Modifier.padding(24.dp),
                indication = ripple(
                    bounded = false,
                    radius = 24.dp,
                    color = MaterialTheme.colors.secondary
                )
            )
        }
        // Runs during composition: once a photo is captured and nothing is cropped yet, it opens
        // the cropper, once for that photo; once a crop bitmap exists, it returns it and finishes.
        if (hasImage && imageUri != null && state.cropImageBitmap == null) {
            // Cleared before launching the cropper, so the recomposition this write causes does
            // not launch it again for the same photo.
            hasImage = false
            onGridClick(imageUri!!)
        } else if (state.cropImageBitmap != null && activity != null) {
            val returnIntent = Intent()
            returnIntent.putExtra("image", state.cropImageBitmap)
            // Result code 1 is Activity.RESULT_FIRST_USER rather than RESULT_OK (-1), so callers
            // must test for 1.
            activity.setResult(1, returnIntent)
            activity.finish()
        }

        ImagePicker(model, ::onGridClick)
    }
}

/**
 * Draws one square cell whose tap and image both use the row's MediaStore DATA path; a missing
 * value becomes the string "null".
 */
@Composable
fun ImageItem(
    it: Map<String, String?>,
    onClick: (Uri) -> Unit,
    modifier: Modifier
) {
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .padding(2.dp)
            .clickable {
                // Builds a file uri from the raw path, so the cropper reads the file directly
                // rather than through a content uri.
                onClick.invoke(
                    Uri.fromFile(File(it[MediaStore.MediaColumns.DATA].toString()))
                )
            },
        contentAlignment = Alignment.Center,
    ) {
        // The caller's modifier is applied to the image, not to the clickable square Box around
        // it.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(it[MediaStore.MediaColumns.DATA].toString())
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = modifier,
            placeholder = painterResource(
                id =
                if (Util.isNightMode(LocalContext.current)) R
                    .drawable.ic_baseline_image_light
                else R.drawable.ic_baseline_image_dark
            ),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Renders the grid only while hasError is null; any other value replaces the whole grid with its
 * text.
 */
@Composable
fun ImagePicker(
    viewModel: ImageChooserViewModel,
    onClick: (Uri) -> Unit,
    modifier: Modifier = Modifier
) {
    val state = viewModel.uiState.collectAsState().value
    when (state.hasError) {
        null -> {
            // Adaptive columns fit as many cells of at least 100dp as the width allows: a 360dp
            // width gives 3 columns of 120dp each.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = 100.dp),
            ) {
                // Each item is one image row map from state.images, and it is drawn by ImageItem
                // with this screen's click handler.
                items(items = state.images) {
                    ImageItem(it, onClick, modifier)

                }
            }
        }

        else -> {
            // The error is shown with string interpolation, so its toString output is what appears
            // on screen.
            Text(text = "${state.hasError}")
        }
    }
}
