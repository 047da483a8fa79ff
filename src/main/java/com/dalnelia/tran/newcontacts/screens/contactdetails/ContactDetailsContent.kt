/*
 * Shows a contact's details as one scrolling list built from the view model's UI state. The state
 * is collected once, and each list item reads its current value, so items are redrawn when the
 * state changes. The avatar scrolls away first, then a header with the name, nickname, job title
 * and action row stays pinned at the top, then every detail section and the ad views follow in one
 * item. The caller passes in the list state so it can watch or move the scroll position.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.components.ContactAvatar
import com.dalnelia.tran.newcontacts.components.MyAdViews
import com.dalnelia.tran.newcontacts.components.NonEmptyBoxText
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.ContactActionsRow
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.address.AddressView
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.email.EmailView
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.event.EventView
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.group.GroupView
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.imm.ImmView
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.note.NoteView
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.phone.PhoneView
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.relation.RelationView
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.website.WebsiteView
import com.dalnelia.tran.newcontacts.theme.MyOutline

/**
 * The opt-in is needed because stickyHeader is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Content(contactDetailsViewModel: ContactDetailsViewModel, listState: LazyListState) {
    // collectAsState is called with no initial value, which the library only offers for a
    // StateFlow, so the first frame uses the flow's current value.
    val uiState = contactDetailsViewModel.uiState.collectAsState()

    LazyColumn(Modifier.fillMaxWidth().padding(bottom = 16.dp), state = listState) {
        item { ContactAvatar(uiState.value.photo, uiState.value.phoneBookName) }

        // The pinned header sticks to the top once the avatar item has scrolled out of view.
        stickyHeader {
            Column(Modifier.fillMaxWidth()) {
                // Only the inner column gets the background colour, so list content that scrolls
                // under the pinned header is covered and does not show through.
                Column(Modifier.fillMaxWidth().background(MaterialTheme.colors.background)) {
                    Text(
                        uiState.value.displayName, style = MaterialTheme.typography.body1.copy(
                            color = MaterialTheme.colors.primary, fontWeight = FontWeight.Bold
                        ), modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center
                    )

                    // The top padding here and the bottom padding on the job title put 8dp around
                    // the pair of caption lines.
                    NonEmptyBoxText(
                        uiState.value.nickName, Modifier.padding(top = 8.dp), textStyle = MaterialTheme.typography.caption.copy(
                            color = MyOutline,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    NonEmptyBoxText(
                        uiState.value.jobTitle, Modifier.padding(bottom = 8.dp), textStyle = MaterialTheme.typography.caption.copy(
                            color = MyOutline,
                            fontWeight = FontWeight.Bold
                        )
                    )

                    // The empty Box works as a spacer: with no content, its bottom padding gives
                    // it a height of 8dp.
                    Box(Modifier.padding(bottom = 8.dp))
                    ContactActionsRow(contactDetailsViewModel)
                }

            }
        }

        // All sections share one item, so the lazy list composes and measures them together as a
        // single unit rather than one by one.
        item {
            PhoneView(uiState.value.phones)
            EmailView(uiState.value.emails)
            GroupView(uiState.value.groupData)
            AddressView(uiState.value.addresses)
            WebsiteView(uiState.value.websites)
            ImmView(uiState.value.imms)
            RelationView(uiState.value.relations)
            EventView(uiState.value.events)
            NoteView(uiState.value.note)
            MyAdViews(true, modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp))
            // The padding applies to all sides of an empty Box, which leaves 16dp of space below
            // the ads.
            Box(Modifier.padding(8.dp))
        }
    }
}
