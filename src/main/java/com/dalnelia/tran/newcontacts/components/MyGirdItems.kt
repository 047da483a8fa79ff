package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun MyContactGrid(
    contacts: List<Map<String, String>>,
    pinnedContacts: List<Map<String, String>> = emptyList(),
    onContactClick: (Map<String, String>) -> Unit,
    state: LazyGridState,
    onStickyCharacterHeaderChanged: (Int) -> Unit
) {
    // Holds the last reported letter group, so the callback fires only when the group changes, not
    // on every scroll step.
    val rememberAlphabetIndex = remember {
        mutableStateOf("")
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 8.dp, end = 8.dp)
        ,
        state = state
    ) {
        items(pinnedContacts) {
            ContactGridItem(
                contact = it,
                onContactClick = onContactClick
            )
        }
        // Each contact must carry a numeric "_id"; a missing or non-numeric value throws here. Ids
        // must be unique within the list, since the grid rejects duplicate keys.
        items(contacts, key = { it["_id"]!!.toLong() }) {
            ContactGridItem(
                contact = it,
                onContactClick = onContactClick
            )
        }
    }
    // Report when the first visible contact starts a new letter group
    // Restarted when the list changes, so the letter follows the contacts now shown.
    LaunchedEffect(state, contacts, pinnedContacts) {
        // snapshotFlow emits only when the first visible index actually changes.
        // Pinned items come first, so the contact index is the item index less their count.
        snapshotFlow { (state.firstVisibleItemIndex - pinnedContacts.size).coerceAtLeast(0) }
            .collect() {
                // The bound check keeps the index from reading past the end of the contacts list.
                if (it < contacts.size
                    && Util.getFirstLetterIndex(contacts[it]) != rememberAlphabetIndex.value
                ) {
                    onStickyCharacterHeaderChanged(it)
                    rememberAlphabetIndex.value = Util.getFirstLetterIndex(contacts[it])
                    Util.verboseLog(rememberAlphabetIndex.value)
                }
            }
    }
}
