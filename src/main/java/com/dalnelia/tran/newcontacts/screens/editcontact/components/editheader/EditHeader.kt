/*
 * Draws the top bar of the contact edit screen, with a close button and a title at the start and a
 * save chip at the end. It holds no state: isEdit only chooses the title, and both callbacks go to
 * the caller.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.editheader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.IndicatingIconButton
import com.dalnelia.tran.newcontacts.components.RoundChip

@Composable
fun EditHeader(isEdit: Boolean, onClose: () -> Unit, onSave: () -> Unit) {
    // fillMaxWidth together with SpaceBetween puts the close-and-title group at the start and the
    // save group at the end, with any spare width between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The ripple is unbounded with a 24.dp radius, so it draws a circle around the icon
            // instead of clipping to the button's bounds.
            IndicatingIconButton(
                indication = ripple(
                    bounded = false,
                    radius = 24.dp,
                    color = MaterialTheme.colors.secondary
                ),
                modifier = Modifier.padding(start = 8.dp, end = 8.dp),
                onClick = { onClose() },
                content = `ComposableSingletons$EditHeaderKt`.lambda1
            )
            // The title is edit_contact when isEdit is true and create_new_contact otherwise.
            // softWrap false, maxLines 1 and Ellipsis keep a long title on one line and cut it
            // short instead of wrapping.
            Text(
                text = if (isEdit) stringResource(R.string.edit_contact) else stringResource(
                    R.string.create_new_contact
                ),
                color = MaterialTheme.colors.primary,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.subtitle1,
                modifier = Modifier.padding(bottom = 4.dp)
            )
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            // onSave is passed through unchanged and runs on each tap.
            RoundChip(text = stringResource(R.string.save), onClick = onSave)
        }
    }
}
