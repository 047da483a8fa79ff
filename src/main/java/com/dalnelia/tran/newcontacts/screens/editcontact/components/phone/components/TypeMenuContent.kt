/*
 * Builds one dropdown item per (label, value) pair for the field with the given id. A click on an
 * item runs a TypeSelectAction built from showType, onTypeSelect, that id and the item's pair.
 * Each item's content is drawn by TypeItemLabel.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
internal fun ColumnScope.TypeMenuContent(
    types: List<Pair<String, Int>>,
    showType: MutableState<Boolean>,
    onTypeSelect: (Long, String, Int) -> Unit,
    id: Long,
) {
    // An empty types list produces a menu with no items, and items appear in list order.
    for (pair in types) {
        DropdownMenuItem(
            // Click handler is kept across recompositions until one of its inputs changes
            onClick = remember(showType, onTypeSelect, id, pair) {
                TypeSelectAction(showType, onTypeSelect, id, pair)
            },
            modifier = Modifier.background(MaterialTheme.colors.background),
        ) {
            // TypeItemLabel receives the whole types list along with the current pair, as well as
            // the same state and callback.
            TypeItemLabel(pair, types, showType, onTypeSelect, id)
        }
    }
}
