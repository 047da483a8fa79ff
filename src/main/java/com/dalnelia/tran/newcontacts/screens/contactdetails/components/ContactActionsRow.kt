/*
 * Builds the contact-details action bar: the screen's view-model state is observed once here, and
 * its phone, email and address lists, with their primary entries, are passed down to four action
 * views laid out across the row. The children receive plain data rather than this view model, so
 * the row recomposes whenever the collected state changes.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalnelia.tran.newcontacts.screens.contactdetails.ContactDetailsViewModel
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.address.AddressActionView
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.email.EmailActionView
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.phone.phoneActionView
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.sms.SmsActionView

@Composable
fun ContactActionsRow(contactDetailsViewModel: ContactDetailsViewModel) {
    // collectAsState turns the view model's uiState into Compose state, so each new value redraws
    // all four buttons.
    val uiState by contactDetailsViewModel.uiState.collectAsState()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        phoneActionView(
            phones = uiState.phones,
            primary = uiState.primaryPhone
        )

        // SMS reuses the phone list but gets no primary entry, unlike the call, email and address
        // views.
        SmsActionView(
            phones = uiState.phones,
        )

        EmailActionView(
            emails = uiState.emails,
            primary = uiState.primaryEmail
        )

        AddressActionView(
            addresses = uiState.addresses,
            primary = uiState.primaryAddress
        )
    }
}
