/*
 * Builds a row-scoped composable that draws a label in bold on a single line, ellipsized when too
 * long.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * The bold weight is set through copy, which leaves the caller's textStyle unchanged.
 * align(CenterVertically) comes from RowScope and centres the text against taller siblings in the
 * row. The 4dp bottom padding adds space beneath the text.
 */
internal fun editItemBoldLabel(
    textStyle: TextStyle,
    label: String,
): @Composable RowScope.() -> Unit = {
    Text(
        text = label,
        style = textStyle.copy(fontWeight = FontWeight.Bold),
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, bottom = 4.dp)
            .align(Alignment.CenterVertically),
        softWrap = false,
        maxLines = 1
    )
}
