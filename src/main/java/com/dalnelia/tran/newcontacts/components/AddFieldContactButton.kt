/*
 * Draws a text button with a plus icon followed by the label, both in the theme's primary colour,
 * and passes each tap straight to onAddField.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The "+ label" button under an edit section; onAddField adds an empty field to that section.
 */
@Composable
fun AddFieldContactButton(label: String, onAddField: () -> Unit) {
    TextButton(onClick = onAddField) {
        // The description is null because the label beside it already names the action for
        // accessibility.
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = null,
            tint = MaterialTheme.colors.primary
        )
        // The 8 dp start padding spaces the label from the icon.
        Text(
            text = label,
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.button.copy(color = MaterialTheme.colors.primary)
        )
    }
}
