/*
 * Renders the contacts screen from the view model's state flow. While loading it shows only a
 * centered three-dot animation; otherwise it shows an optional control row above the contact
 * collection. MyContactsScreen collects `contactState` and turns each callback into either a
 * view-model event (refresh, sticky header) or a navigation route. It passes all of this to
 * MyContactRoute, which composes the content only when the contact list is non-empty.
 * MyContactContent and ContactCompactView then pick a list or grid by `isShowList`, handing it its
 * scroll state and the index callback that feeds the sticky header back to the view model.
 */
package com.dalnelia.tran.newcontacts.screens.contacts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.components.IndicatingIconButton
import com.dalnelia.tran.newcontacts.components.MyContactGrid
import com.dalnelia.tran.newcontacts.components.MyContactList
import com.dalnelia.tran.newcontacts.components.SyncAnimationButton
import com.dalnelia.tran.newcontacts.components.ThreeDotLoadingAnimation
import com.dalnelia.tran.newcontacts.theme.LocalAppNavController
import com.dalnelia.tran.newcontacts.util.Screen

@Composable
fun MyContactsScreen(model: MyContactViewModel = hiltViewModel()) {
    val navController = LocalAppNavController.current
    // Reading `.value` of the collected state during composition means every new state emitted by
    // the view model recomposes this screen with fresh fields.
    val state = model.contactState.collectAsState().value

    // This brace-less `if` covers the whole MyContactRoute call, and the `else` below pairs with
    // it, so a loading state shows only the spinner and never the control row.
    if (!state.isLoading)
    MyContactRoute(
        state.syncState,
        state.isShowList,
        state.contacts,
        state.pinnedContacts,
        { model.onContactEvent(ContactEvent.Refresh) },
        {
            navController.navigate(Screen.EditContact.route)
        },
        {
            // The detail route argument comes from the contact's "_id" entry; because `toString()`
            // is called on the nullable lookup, a map without that key produces the text "null" as
            // the argument.
            navController.navigate(Screen.ContactDetail.withArgs(it["_id"].toString()))
        },
        {
                navController.navigate(Screen.SearchScreen.route)
        },
        rememberLazyListState(),
        rememberLazyGridState(),
        state.stickyCharacterHeader,
        {
            // The view reports a visible item index, which is mapped back to a contact map;
            // `getOrNull` turns an out-of-range index (for example 5 in a 3-item list) into a null
            // payload instead of throwing.
            model.onContactEvent(ContactEvent.StickyCharacterHeader(state.contacts.getOrNull(it)))
        },
        isShowControl = true,
        showSyncButton = state.hasIContactAccount
    ) else {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            ThreeDotLoadingAnimation()
        }
    }

}

@Composable
private fun MyContactRoute(
    isSyncing: Boolean,
    isShowList: Boolean,
    contacts: List<Map<String, String>>,
    pinnedContacts: List<Map<String, String>>,
    onRefresh: () -> Unit,
    onClickAddNewContact: () -> Unit,
    onClickContact: (Map<String, String>) -> Unit,
    onClickSearch: () -> Unit,
    listState: LazyListState,
    gridState: LazyGridState,
    stickyCharacterHeader: String,
    onStickyCharacterHeaderChanged: (Int) -> Unit,
    isShowControl: Boolean = true,
    showSyncButton: Boolean = true
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // With `isShowControl` false, the header letter and all three buttons are left out and
            // the contacts start at the top of the column.
            if (isShowControl) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // `weight(1f)` gives the header text all width not taken by the buttons, which
                    // pushes the buttons to the row's end.
                    Text(
                        modifier = Modifier.weight(1f),
                        text = stickyCharacterHeader,
                        color = MaterialTheme.colors.primary,
                        style = MaterialTheme.typography.h4,
                    )
                    IndicatingIconButton(
                        onClick = onClickAddNewContact,
                        modifier = Modifier.padding(end = 24.dp),
                        indication = ripple(
                            bounded = false,
                            radius = 24.dp,
                            color = MaterialTheme.colors.secondary
                        ),
                        content = {
                            Icon(
                                imageVector = Icons.Default.Add,
                                contentDescription = "Create Contact",
                                tint = MaterialTheme.colors.primary
                            )
                        }
                    )
                    // Sync button with animation
                    val isSyncingAnimation = remember { mutableStateOf(true) }
                    if (showSyncButton) {
                        // The click lambda is remembered with `isSyncingAnimation` and `onRefresh`
                        // as keys, so it is rebuilt whenever a new `onRefresh` instance arrives;
                        // each click flips the local flag and then requests a refresh.
                        IndicatingIconButton(
                            onClick = remember(
                                isSyncingAnimation,
                                onRefresh
                            ) {
                                {
                                    isSyncingAnimation.value = !isSyncingAnimation.value
                                    // The spinning icon is driven by `isSyncing` from the view
                                    // model (it is paused when not syncing), not by the local flag
                                    // toggled just above.
                                    onRefresh()
                                }
                            },
                            modifier = Modifier.padding(end = 24.dp),
                            indication = ripple(
                                bounded = false,
                                radius = 24.dp,
                                color = MaterialTheme.colors.secondary
                            ),
                            content = {
                                SyncAnimationButton(
                                    isPause = !isSyncing,
                                )
                            }
                        )
                    }
                    IndicatingIconButton(
                        onClick = onClickSearch,
                        indication = ripple(
                            bounded = false,
                            radius = 24.dp,
                            color = MaterialTheme.colors.secondary
                        ),
                        content = {
                            Icon(
                                imageVector = Icons.Default.Search,
                                contentDescription = "Search",
                                tint = MaterialTheme.colors.primary
                            )
                        }
                    )
                }
            }

            // An empty contact list composes nothing below the control row, so neither the list
            // nor the grid receives empty data.
            if (contacts.isNotEmpty()) {
                MyContactContent(
                    contacts = contacts,
                    pinnedContacts = pinnedContacts,
                    isShowList = isShowList,
                    onContactClick = onClickContact,
                    listState = listState,
                    gridState = gridState,
                    onStickyCharacterHeaderChanged = onStickyCharacterHeaderChanged,
                )
            }
        }


    }
}

@Composable
fun MyContactContent(
    contacts: List<Map<String, String>>,
    pinnedContacts: List<Map<String, String>>,
    isShowList: Boolean,
    onContactClick: (Map<String, String>) -> Unit,
    listState: LazyListState,
    gridState: LazyGridState,
    onStickyCharacterHeaderChanged: (Int) -> Unit,
) {
    // The sticky-header callback is passed positionally as the last argument, matching the
    // parameter order of ContactCompactView.
    ContactCompactView(
        isShowList = isShowList,
        contacts = contacts,
        pinnedContacts = pinnedContacts,
        onContactClick = onContactClick,
        listState = listState,
        gridState = gridState,
        onStickyCharacterHeaderChanged
    )
}

/**
 * The default scroll states apply only when a caller leaves them out; MyContactContent always
 * passes the states remembered in MyContactsScreen.
 */
@Composable
private fun ContactCompactView(
    isShowList: Boolean,
    contacts: List<Map<String, String>>,
    pinnedContacts: List<Map<String, String>>,
    onContactClick: (Map<String, String>) -> Unit,
    listState: LazyListState = rememberLazyListState(),
    gridState: LazyGridState = rememberLazyGridState(),
    onStickyCharacterHeaderChanged: (Int) -> Unit
) {
    // Only the state for the chosen mode is used. The list gets `listState` and the grid gets
    // `gridState`, and both report indexes through the same callback.
    if (isShowList) {

        MyContactList(
            contacts = contacts,
            pinnedContacts = pinnedContacts,
            onContactClick = onContactClick,
            listState,
            onStickyCharacterHeaderChanged
        )
    } else {
        MyContactGrid(
            contacts = contacts,
            pinnedContacts = pinnedContacts,
            onContactClick = onContactClick,
            gridState,
            onStickyCharacterHeaderChanged
        )
    }

}
