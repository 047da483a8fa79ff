/*
 * Renders a given log string as plain text spanning the full width of the shared contact data
 * container.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.debug_view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalnelia.tran.newcontacts.components.ContactDataContainer

@Composable
fun DebugNote(log: String) {
    ContactDataContainer {
        Text(text = log, modifier = Modifier.fillMaxWidth())
    }
}
