/*
 * Lays out the contact's avatar above an "add photo" text button in a column that fills the width
 * and is centred horizontally. Tapping the button only calls onAddPhoto, so picking and saving an
 * image is left to the caller.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.photo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ContactAvatar

@Composable
fun EditContactPhoto(
    artwork: ByteArray?,
    letter: String?,
    onAddPhoto: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both artwork and letter may be null and are passed to ContactAvatar unchanged.
        ContactAvatar(
            artwork = artwork,
            letter = letter
        )
        TextButton(
            onClick = onAddPhoto
        ) {
            // The body1 style is copied so that only the font weight becomes bold and the theme's
            // other text settings stay the same.
            Text(
                text = stringResource(id = R.string.add_photo),
                style = MaterialTheme.typography.body1.copy(
                    fontWeight = FontWeight.Bold,
                )
            )
        }
    }
}
