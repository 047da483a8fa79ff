/*
 * Renders the contact's editable address rows from the view model's address UI state and sends
 * every edit back as an AddressEvent through onAddressEvent. State flows one way: the view model
 * holds the address maps and the type labels, this composable reads them, and each row's callbacks
 * carry the row id with the new value. The rows keep no state of their own, so what they show
 * changes only when the view model emits new state. The add button below the list emits
 * OnNewAddress.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.address.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.AddFieldContactButton
import com.dalnelia.tran.newcontacts.components.ContactDataContainerNoShadow
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.components.address.AddressEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.address.onAddressEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components.AddressEditItem
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer

@Composable
fun EditContactAddress(
    editContactViewModel: EditContactViewModel
) {

    // collectAsState subscribes to the flow, so each new emission recomposes this function and
    // rebuilds every row from the latest maps.
    val addressState = editContactViewModel.accountAddressUIState.collectAsState()

    val addresses = addressState.value.address
    // The same label list is passed to every row as the choices for its type selector.
    val labels = addressState.value.types

    // Each handler wraps one event type; the id tells the view model which address entry to
    // update.
    val onStreetChanged: (Long, String) -> Unit = { id, value ->
        editContactViewModel.onAddressEvent(AddressEvent.OnStreetInput(id, value))
    }

    val onCityChanged: (Long, String) -> Unit = { id, value ->
        editContactViewModel.onAddressEvent(AddressEvent.OnCityInput(id, value))
    }

    val onCountryChanged: (Long, String) -> Unit = { id, value ->
        editContactViewModel.onAddressEvent(AddressEvent.OnCountryInput(id, value))
    }

    val onPostcodeChanged: (Long, String) -> Unit = { id, value ->
        editContactViewModel.onAddressEvent(AddressEvent.OnPostcodeInput(id, value))
    }

    val onRegionChanged: (Long, String) -> Unit = { id, value ->
        editContactViewModel.onAddressEvent(AddressEvent.OnRegionInput(id, value))
    }

    // Deleting is also an event, so the row disappears only once the view model emits state
    // without it.
    val onDeleteAddress: (Long) -> Unit = { id ->
        editContactViewModel.onAddressEvent(AddressEvent.OnRemoveAddress(id))
    }

    // Type selection forwards both the display label and the numeric typeId.
    val onSelectType: (Long, String, Int) -> Unit = { id, label, typeId ->
        editContactViewModel.onAddressEvent(AddressEvent.OnTypeSelect(id, label, typeId))
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ContactDataContainerNoShadow {

            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(
                        x = 0.dp, y = 1.dp
                    )
                    .background(myPrimaryContainer)
            ) {

                // Sorting by "_id" keeps row order stable across recompositions. Entries with no
                // "_id" get -1 and sort first; for example, ids 5, missing and 2 render as
                // missing, 2, 5.
                addresses.sortedBy { it["_id"]?.toLong() ?: -1 }.forEach { map ->

                    val isShow = map["isShow"]
                    // The delete control shows only when "isShow" converts to a positive int; a
                    // missing key gives false.
                    val showDelete: Boolean = isShow?.let { it.toInt() > 0 } ?: false
                    val address = map["data4"].toString()
                    // The same -1 fallback is passed as the row id, so callbacks from a row
                    // without "_id" send -1.
                    val contactId = map["_id"]?.toLong() ?: -1
                    val country = map["data10"].toString()
                    val city = map["data7"].toString()
                    val postcode = map["data9"].toString()
                    val region = map["data8"].toString()
                    // When "data3" is absent, the label falls back to the localized home string.
                    val typeLabel = map["data3"] ?: stringResource(id = R.string.home)

                    // The row lambdas forward id and value unchanged to the handlers above.
                    AddressEditItem(
                        isShow = showDelete,
                        types = labels,
                        onStreetChange = { id, data -> onStreetChanged(id, data) },
                        onCityChange = { id, data -> onCityChanged(id, data) },
                        onCountryChange = { id, data -> onCountryChanged(id, data) },
                        onPostCodeChange = { id, data -> onPostcodeChanged(id, data) },
                        onRegionChange = { id, data -> onRegionChanged(id, data) },
                        onDelete = { onDeleteAddress(it) },
                        onTypeSelect = { id, type, typeId -> onSelectType(id, type, typeId) },
                        keyboardType = KeyboardType.Text,
                        street = address,
                        city = city,
                        postcode = postcode,
                        country = country,
                        region = region,
                        label = typeLabel,
                        id = contactId
                    )

                }
            }

        }

        // The new address appears only after the view model adds an entry to the collected state.
        AddFieldContactButton(
            label = stringResource(id = R.string.add_address),
            onAddField = {
                editContactViewModel.onAddressEvent(AddressEvent.OnNewAddress)
            }
        )
    }
}
