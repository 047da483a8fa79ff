/*
 * Draws a contact list in Compose, with the pinned contacts first, then the rest, each row
 * clickable. A LaunchedEffect watches the first visible row and reports the contact index each
 * time the value Util.getFirstLetterIndex returns for it changes. Lists longer than ten contacts
 * also get an alphabet side bar. Each letter stores its vertical center as it is laid out, and
 * taps or vertical drags pick the closest letter. The shared LazyListState then scrolls to the
 * first contact under that letter, shifted past the pinned rows.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnelia.tran.newcontacts.util.Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.abs

/**
 * Each contact map must hold a numeric "_id" that is unique in the list, because it becomes the
 * LazyColumn key. Passing state in lets the caller scroll the same list.
 */
@Composable
fun MyContactList(
    contacts: List<Map<String, String>>,
    pinnedContacts: List<Map<String, String>> = emptyList(),
    onContactClick: (Map<String, String>) -> Unit,
    state: LazyListState = rememberLazyListState(),
    onStickyCharacterHeaderChanged: (Int) -> Unit
) {
    // The 26 letters plus "#"; a letter's position in this list is the key used in offsets and
    // selectedHeaderIndex.
    val headers = remember {
        ('a'..'z').map { it.toString().lowercase(Locale.getDefault()) } + "#"
    }

    // With the side bar shown, the weights 1 and 0.08 give the list about 93% of the row width.
    // Without it, the list takes the whole row.
    Row (Modifier.padding(start = 8.dp), verticalAlignment = Alignment.Top){
        LazyColumn(modifier = Modifier.weight(1f), state = state) {
            // Pinned rows come before all contacts, which is why item indexes are shifted by
            // pinnedContacts.size below.
            items(pinnedContacts.size) { index ->
                MyContactListItem(contact = pinnedContacts[index], onContactClick = onContactClick, Modifier)
            }
            // `!!` throws when "_id" is absent, and toLong throws when it is not numeric.
            items(items = contacts, key = { it["_id"]!!.toLong() }) { contact ->
                MyContactListItem(contact = contact, onContactClick = onContactClick, Modifier)
            }
        }
        // The last letter value reported. It starts empty, so the first visible contact is
        // reported once collection begins.
        val rememberAlphabetIndex = remember { mutableStateOf("") }

        // Restarted when the list changes, so the letter follows the contacts now shown.
        LaunchedEffect(state, contacts, pinnedContacts) {
            // The pinned rows come first in the list, so the contact index is the item index less
            // their count (the first contact while a pinned row is on top).
            snapshotFlow { (state.firstVisibleItemIndex - pinnedContacts.size).coerceAtLeast(0) }
                .collect { index ->
                    if(index < contacts.size && Util.getFirstLetterIndex(contacts[index]) != rememberAlphabetIndex.value){
                        // Here index is always below contacts.size, so the remainder is index
                        // itself, for example 5 % 40 = 5.
                        onStickyCharacterHeaderChanged(index % contacts.size)
                        // Storing the letter means scrolling within one letter group, say among
                        // several "b" names, does not call the callback again.
                        rememberAlphabetIndex.value = Util.getFirstLetterIndex(contacts[index])
                        Util.verboseLog(rememberAlphabetIndex.value)
                    }
                }
        }


        // Alphabet side bar, only shown for longer lists
        if(contacts.size > 10){
            // Header index to center y in the Column. It stays empty until the first layout, so
            // touches before then find nothing and do nothing.
            val offsets = remember { mutableStateMapOf<Int, Float>() }
            // The header last scrolled to, used to skip repeat scrolls while a drag stays on one
            // letter.
            val selectedHeaderIndex = remember { mutableStateOf(0) }
            val coroutineScope = rememberCoroutineScope()

            // The pointerInput blocks are keyed on both lists so that their gesture handlers
            // restart and use the current contacts.
            Column(
                Modifier
                    .weight(0.08F)
                    .fillMaxHeight()
                    .background(
                        color = Color.Transparent
                    )
                    .pointerInput(contacts, pinnedContacts) {
                        // Clearing to -1 makes a tap scroll even when it hits the letter the last
                        // drag ended on.
                        detectTapGestures(onTap = { position ->
                            selectedHeaderIndex.value = -1
                            updateSelectedIndexIfNeeded(offsets, contacts, coroutineScope, selectedHeaderIndex, headers, state, position.y, pinnedContacts.size)
                        })
                    }
                    .pointerInput(contacts, pinnedContacts) {
                        // Called for every drag step; steps that stay nearest the same letter
                        // return early in updateSelectedIndexIfNeeded.
                        detectVerticalDragGestures(onVerticalDrag = { change, dragAmount ->
                            updateSelectedIndexIfNeeded(offsets, contacts, coroutineScope, selectedHeaderIndex, headers, state, change.position.y, pinnedContacts.size)
                        })
                    },
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start,
            ) {
                // With SpaceEvenly, the centers are spread over the full column height, so they
                // change when the height changes.
                headers.forEachIndexed { index, s ->
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onGloballyPositioned { coordinates ->
                                offsets[index] = coordinates.boundsInParent().center.y
                            },
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary, fontSize = 12.sp, fontWeight = FontWeight.Bold),
                        text = s

                    )
                }
            }
        }
    }

}

// Picks the header closest to the touched position and scrolls to the first contact under it.
private fun updateSelectedIndexIfNeeded(
    offsets: SnapshotStateMap<Int, Float>,
    contacts: List<Map<String, String>>,
    coroutineScope: CoroutineScope,
    selectedHeaderIndex: MutableState<Int>,
    headers: List<String>,
    state: LazyListState,
    y: Float,
    pinnedCount: Int
) {
    // For example, centers 10, 30 and 50 with y = 34 give distances 24, 4 and 16, so header 1
    // wins.
    val distance = offsets.mapValues { abs(it.value - y) }
    val selected = distance.entries.minByOrNull { it.value }
    if(selected != null) {
        val index = selected.key
        if(selectedHeaderIndex.value == index)return
        selectedHeaderIndex.value = index
        // Finds the first contact whose letter value equals the header string. The result is -1
        // when no contact has that letter, and then nothing scrolls.
        val selectItem = contacts.indexOfFirst {
            val select = headers[selectedHeaderIndex.value]
            Util.verboseLog("${Util.getFirstLetterIndex(it)} ${select}")
            if (Util.getFirstLetterIndex(it) == select) {
                Util.verboseLog("${Util.getDisplayName(it)}")
            }
            Util.getFirstLetterIndex(
                it
            ) == select
        }
        Util.verboseLog(" Size ${contacts.size}   Select ${selectItem}")
        // scrollToItem suspends, so it runs in the scope remembered by the composable.
        coroutineScope.launch {
            if (selectItem >= 0) {
                // Pinned rows sit ahead of the contacts, so 3 pinned rows and contact 7 give item
                // 10.
                state.scrollToItem(selectItem + pinnedCount)
            }
        }
    }

}

/**
 * The whole row width takes the click and passes the full contact map back.
 */
@Composable
fun MyContactListItem(contact: Map<String, String>,  onContactClick: (Map<String, String>) -> Unit, modifier: Modifier) {
    val id = contact["_id"]
    val dirty = contact["dirty"].toString()

    var displayName = ""
    displayName += "${Util.getDisplayName(contact)}"

    val photoThumbUri = contact["photo_thumb_uri"]
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                onContactClick(contact)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = modifier
                .padding(top = 8.dp, bottom = 8.dp)
                .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
        ) {
            // A thumbnail is drawn only when the map has "photo_thumb_uri".
            if (photoThumbUri != null) {
                Box(modifier.padding(start = 8.dp, end = 16.dp), contentAlignment = Alignment.TopStart){
                    ContactListArtworkByThumb(thumbUri = photoThumbUri)
                }
            }
            else{
                // An empty 72 by 48 dp box keeps the name indented when there is no photo.
                Box(Modifier.size(width = 72.dp, height = 48.dp))
            }
            MyContactListName(displayName)
        }
        // The divider is indented 64 dp at the start and 24 dp at the end.
        Divider(
            modifier = Modifier.padding(end = 24.dp),
            startIndent = 64.dp
        )
    }
}

/**
 * Shows the name in the theme's body1 style.
 */
@Composable
fun MyContactListName(displayName: String) {
    val textStyle = MaterialTheme.typography.body1
    Text(
        modifier = Modifier, textAlign = TextAlign.Center, style = textStyle, text = displayName
    )
}
