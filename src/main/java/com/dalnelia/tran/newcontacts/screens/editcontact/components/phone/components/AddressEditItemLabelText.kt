/*
 * Builds a row-scoped composable that shows a label as one unwrapped line, cut off with an
 * ellipsis when it is too wide.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * The lambda must run inside a Row; fillMaxWidth takes the width the row offers, and the 8dp start
 * padding keeps the text off the preceding item.
 */
internal fun addressEditItemLabelText(
    label: String,
    textStyle: TextStyle,
): @Composable RowScope.() -> Unit = {
    Text(
        text = label,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp),
        softWrap = false,
        maxLines = 1,
        style = textStyle
    )
}
