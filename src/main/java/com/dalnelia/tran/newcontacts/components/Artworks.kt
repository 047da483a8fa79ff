/*
 * Draws contact avatars for lists and grids with Coil's AsyncImage. Each id- or URI-based
 * composable first asks Util for a photo (openDisplayPhoto by contact id, openThumbPhoto by
 * thumbnail URI string), which yields MySuccess or MyError. On success the wrapped value becomes
 * the Coil request data. List variants crop to a 48dp circle and, on error, leave an empty 48dp
 * box so the slot keeps its size. The id-based grid variant hands either the photo or the default
 * person drawable to the generic grid overload.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun ContactListArtwork(contactId: Long) {
    // The Util lookup runs directly in the composable body, so it runs each time this function
    // recomposes; only the image load itself is asynchronous.
    when (val ap = Util.openDisplayPhoto(LocalContext.current, contactId)) {
        is MySuccess -> {
            // Crossfade makes the image fade in once Coil finishes loading it.
            val request = ImageRequest.Builder(LocalContext.current)
                .data(ap.value)
                .crossfade(true)
                .build()
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .size(48.dp),
                contentScale = ContentScale.Crop
            )
        }
        is MyError -> Box(
            modifier = Modifier
                .size(48.dp)
        )
    }
}

@Composable
fun ContactListArtworkByThumb(thumbUri: String) {
    // Same branching as ContactListArtwork, but the photo is located by the thumbnail URI string.
    when (val ap = Util.openThumbPhoto(LocalContext.current, thumbUri)) {
        is MySuccess -> {
            val request = ImageRequest.Builder(LocalContext.current)
                .data(ap.value)
                .crossfade(true)
                .build()
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .size(48.dp),
                contentScale = ContentScale.Crop
            )
        }
        is MyError -> Box(
            modifier = Modifier
                .size(48.dp)
        )
    }
}

@Composable
fun ContactGridArtwork(contactId: Long) {
    when (val ap = Util.openDisplayPhoto(LocalContext.current, contactId)) {
        is MySuccess -> {
            // A found photo fills whatever space the parent gives; the fallback icon is fixed at
            // 64dp.
            ContactGridArtwork(artwork = ap.value, Modifier.fillMaxSize())
        }
        is MyError -> {
            // No photo: fall back to the default person icon
            ContactGridArtwork(artwork = R.drawable.ic_baseline_person_24, Modifier.size(64.dp))
        }
    }
}

/**
 * Artwork may be any model Coil accepts, here a photo value or a drawable resource id; the person
 * icon shows while loading.
 */
@Composable
fun ContactGridArtwork(
    artwork: Any?,
    modifier: Modifier,
) {
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(artwork)
            .crossfade(true)
            .build(),
        contentDescription = null,
        modifier = modifier,
        placeholder = painterResource(id = R.drawable.ic_baseline_person_24),
        contentScale = ContentScale.Crop
    )
}
