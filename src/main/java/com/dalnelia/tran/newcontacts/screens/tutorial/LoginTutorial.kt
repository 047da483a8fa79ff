/*
 * Renders a screen with a back button, a title in which one phrase opens a web page when tapped,
 * and a video below it that plays a bundled raw resource. The tappable range is found by searching
 * the title for a second string resource, and that same range receives both the link style and the
 * string annotation that the click handler looks up. The video player is built once while the
 * screen stays composed, attached to a remembered view, started by a one-time effect and released
 * when that effect is disposed.
 */
package com.dalnelia.tran.newcontacts.screens.tutorial

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.IndicatingIconButton
import com.dalnelia.tran.newcontacts.theme.LocalAppNavController

/**
 * The highlighted phrase is located by searching this text, so a caller-supplied title has to
 * contain the highlight string for the link to appear.
 */
@Composable
fun LoginTutorial(title: String = stringResource(id = R.string.how_to_generate_app_specific_passwd)) {

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(
                    start = 16.dp,
                    end = 8.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The navigation controller comes from a composition local, and the back button goes
            // up one destination.
            val navController = LocalAppNavController.current
            IndicatingIconButton(
                onClick = { navController.navigateUp() },
                indication = ripple(
                    bounded = false,
                    radius = 24.dp,
                    color = MaterialTheme.colors.error
                )
            ) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }

            val highLight = stringResource(id = R.string.high_light)
            // Together these form a half-open range: for the title "Use this link" and the
            // highlight "link", start is 9 and end is 13.
            val start = title.indexOf(highLight)
            val end = start + highLight.length

            val annotatedLinkString = buildAnnotatedString {

                append(title)
                addStyle(
                    style = SpanStyle(
                        color = MaterialTheme.colors.primary,
                        fontSize = MaterialTheme.typography.body1.fontSize,
                        fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.Underline
                    ),
                    start = start,
                    end = end
                )

                // The highlight text is used as the tag, but the click handler reads annotations
                // by offset only and never checks the tag.
                addStringAnnotation(
                    tag = highLight,
                    annotation = "https://appleid.apple.com/",
                    start = start,
                    end = end
                )
            }

            val uriHandler: UriHandler = LocalUriHandler.current
            // The click handler receives the tapped character offset, and getStringAnnotations(it,
            // it) returns only the annotations covering that offset. In the example above, offset
            // 10 opens the page, while offset 4 yields an empty list and nothing happens.
            ClickableText(
                text = annotatedLinkString,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .align(Alignment.CenterVertically),
                onClick = {
                    annotatedLinkString
                        .getStringAnnotations(it, it)
                        .firstOrNull()
                        ?.let { stringAnnotation ->
                            uriHandler.openUri(stringAnnotation.item)
                        }
                }
            )
        }

        Box (
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            // This context is used to build both the player and its view.
            val context = LocalContext.current

            // One player and view for as long as this stays composed; the effect below releases it.
            val player = remember {
                // The media item is a URI that points at the app's own raw resource, so no network
                // is needed to play it.
                val mediaItem = MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.tutorial_login))
                ExoPlayer.Builder(context).build().apply { setMediaItem(mediaItem) }
            }

            // The view is remembered, so the AndroidView factory always returns the same instance,
            // and the player is reassigned to it on every recomposition.
            val playerView = remember { StyledPlayerView(context) }
            playerView.player = player
            AndroidView(
                factory = {
                    playerView
                }
            )

            // With Unit as the key, this effect runs once when the screen enters composition. It
            // prepares the player before starting it and turns off pausing at the end of media
            // items.
            DisposableEffect(Unit) {
                player.prepare()
                player.playWhenReady
                player.setPauseAtEndOfMediaItems(false)
                player.play()

                onDispose {
                    // Releasing the player frees its resources when the screen leaves composition,
                    // and the remembered player is discarded at the same time.
                    player.release()
                }
            }
        }
    }
}
