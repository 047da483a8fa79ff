/*
 * A settings row that shows a title and the label of the current appearance mode, and tapping
 * anywhere on the row opens or closes a dropdown of every mode in Constants.LIST_MODE. The row
 * does not keep the choice itself. It shows defaultSelect and reports picks through onSelect, so
 * the caller must pass the new value back before the label and bold marker change.
 */
package com.dalnelia.tran.newcontacts.components.settings

import android.content.Context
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.util.Constants

/**
 * Any mode other than LIGHT_MODE or DARK_MODE, including an unknown string, is labelled with the
 * auto-mode text.
 */
@Composable
fun AppearanceChooser(title: String, defaultSelect: String,  modifier: Modifier, onSelect: (String) -> Unit) {
    // Remembered across recompositions; the row click flips it, and dismissing the menu or picking
    // an item clears it.
    val isShow = remember { mutableStateOf(false) }
    val context = LocalContext.current

    Row(
        modifier
            .fillMaxWidth()
            .clickable { isShow.value = !isShow.value },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Maps a mode value to the text shown for it
        val getStringTxtFn: (Context, String) -> String = { c, mode ->
            c.getString(when (mode) { Constants.LIGHT_MODE -> R.string.light_mode; Constants.DARK_MODE -> R.string.dark_mode; else -> R.string.auto_mode })
        }

        Text(
            text = title,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
        )

        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = getStringTxtFn(context, defaultSelect),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary)
            )

            // The menu is composed only while open, so it is removed from the tree rather than
            // merely collapsed.
            if (isShow.value) {
                DropdownMenu(
                    expanded = isShow.value,
                    onDismissRequest = { isShow.value = false },
                    modifier = Modifier.background(MaterialTheme.colors.background)
                ) {
                    // Each pair holds the display text first and the mode value second; only the
                    // second is passed to onSelect.
                    Constants.LIST_MODE.map {
                        getStringTxtFn(context, it) to it
                    }.forEach {
                        // The menu closes right after reporting, whether or not the caller accepts
                        // the new mode.
                        DropdownMenuItem(
                            onClick = {
                                onSelect(it.second)
                                isShow.value = false
                            },
                            modifier = Modifier.background(MaterialTheme.colors.background)
                        ) {
                            // If defaultSelect is not in LIST_MODE, no item is bold even though
                            // the label reads as auto.
                            Text(
                                text = it.first,
                                fontWeight = if (it.second == defaultSelect) FontWeight.Bold else FontWeight.Normal
                            )
                        }
                    }
                }
            }
        }

    }
}
