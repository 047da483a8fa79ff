/*
 * Shows contacts, each a string map, in a lazily composed column padded at the start. Tapping a
 * row passes that contact's map to onContactClick. The caller may supply the scroll state;
 * otherwise one is remembered across recompositions.
 */
package com.dalnelia.tran.newcontacts.screens.search.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.components.MyContactListItem

@Composable
fun RecentSearchList(
    contacts: List<Map<String, String>>,
    onContactClick: (Map<String, String>) -> Unit,
    state: LazyListState = rememberLazyListState()
) {
    Row(
        modifier = Modifier.padding(start = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1F) gives the column all the width left in the row.
        LazyColumn(
            modifier = Modifier.weight(1F),
            state = state,
        ) {
            // Keys each row by "_id" parsed as Long, so rows keep their identity when the list
            // changes. A missing id or a non-numeric one throws.
            items(
                contacts,
                key = { it["_id"]!!.toLong() },
            ) {
                MyContactListItem(
                    contact = it,
                    onContactClick = onContactClick,
                    modifier = Modifier
                )
            }
        }
    }
}
