/*
 * Renders the directions button for one contact and, when asked, a dialog for picking which
 * address to use. Button clicks and dialog choices are sent to an AddressViewModel as events. Its
 * ui state decides whether the chooser appears, and both choice paths end with a Direction event
 * for the picked address.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.address

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Directions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ChooseDefaultDialog
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.ActionButton

@Composable
fun AddressActionView(
    addresses: List<Map<String, String>>,
    primary: Map<String, String>?
) {
    val addressViewModel: AddressViewModel = hiltViewModel()
    val uiState by addressViewModel.uiState.collectAsState()
    val showDialogToSetAddress = uiState.showDialogToChoose
    // Only the emptiness of showDialogToChoose matters here, because the dialog lists the
    // addresses parameter, not the state's pairs.
    if (showDialogToSetAddress.isNotEmpty()) {
        ChooseDefaultDialog(
            title = stringResource(R.string.choose_address),
            items = addresses,
            chooseDefault = { address ->
                addressViewModel.onEvent(AddressViewModel.AddressEvent.SetDefault(address))
                addressViewModel.dismissDialog()

                addressViewModel.onEvent(
                    AddressViewModel.AddressEvent.Direction(address)
                )
            },
            chooseJustOne = { address ->
                addressViewModel.dismissDialog()
                addressViewModel.onEvent(AddressViewModel.AddressEvent.Direction(address))
            },
            onDismiss = {
                addressViewModel.dismissDialog()
            }
        )
    }

    // The click hands both the full list and the primary entry to the view model; the button is
    // enabled only when addresses exist.
    ActionButton(
        onActionClick = {
            addressViewModel.onEvent(AddressViewModel.AddressEvent.AddressClick(addresses, primary))
        },
        imageVector = Icons.Default.Directions,
        name = stringResource(R.string.direction),
        enable = addresses.isNotEmpty(),
        modifier = Modifier.size(36.dp)
    )
}
