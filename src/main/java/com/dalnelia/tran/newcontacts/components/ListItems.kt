/*
 * Draws a contact's display name as one centered Text in the theme's body1 style, with no line
 * limit or truncation set.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

@Composable
fun ContactListName(displayName: String) {
    Text(text = displayName, style = MaterialTheme.typography.body1, textAlign = TextAlign.Center)
}
