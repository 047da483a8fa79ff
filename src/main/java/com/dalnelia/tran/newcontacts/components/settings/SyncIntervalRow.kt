/*
 * Shows a settings row with a bold title and the current sync interval, and lets the user pick a
 * new interval from a dropdown. Tapping the row toggles a remembered flag that opens the menu.
 * Picking an entry passes its number to the caller through onNewValue and closes the menu. The row
 * keeps no copy of the chosen value, so the number shown changes only when the caller passes a new
 * value back in.
 */
package com.dalnelia.tran.newcontacts.components.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.util.Constants

@Composable
fun SyncIntervalRow(
    title: String,
    value: Int,
    modifier: Modifier,
    onNewValue: (Int) -> Unit
) {
    // Remembered so that the open or closed state survives recomposition; it starts closed again
    // if this row leaves the composition.
    val showChooser = remember { mutableStateOf(false) }
    // The text is expected to contain a "{x}" placeholder; if it is absent, replace changes
    // nothing and no number appears.
    val everyText = stringResource(R.string.every)

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                // Because this toggles, a second tap on the row closes a menu that is already
                // open.
                showChooser.value = !showChooser.value
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            title,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(
                fontWeight = FontWeight.Bold
            )
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
        ) {
            // For example, with value 15 and a resource reading "Every {x} min", this shows "Every
            // 15 min".
            Text(
                everyText.replace(
                    "{x}",
                    value.toString()
                ),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.body2.copy(
                    color = MaterialTheme.colors.primary
                )
            )
            // The menu is composed only while the flag is true; tapping outside it clears the flag
            // through onDismissRequest.
            if (showChooser.value) {
                DropdownMenu(
                    expanded = showChooser.value,
                    onDismissRequest = { showChooser.value = false },
                    Modifier.background(MaterialTheme.colors.background)
                ) {
                    // Builds label and value pairs in the order of Constants.syncInterval. It uses
                    // the same placeholder substitution, so each label matches how the current
                    // value is shown.
                    val titleChoice = Constants.syncInterval.map {
                        Pair(
                            everyText.replace("{x}", it.toString()),
                            it
                        )
                    }
                    // Each click reports that entry's number first and then closes the menu.
                    titleChoice.forEach { pair ->
                        DropdownMenuItem(
                            onClick = {
                                onNewValue(pair.second)
                                showChooser.value = false
                            },
                            Modifier.background(
                                MaterialTheme.colors.background
                            )
                        ) {
                            Text(
                                pair.first,
                                style = MaterialTheme.typography.body2
                            )
                        }
                    }
                }
            }
        }
    }
}
