/*
 * Draws the contact's call button and, when the view model asks for it, a dialog for picking a
 * number. A tap sends CallAction with every phone and the primary one, and the view model fills
 * showDialogToChoose when a choice is needed. Both dialog pick callbacks close the dialog before
 * placing the call.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.phone

import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ChooseDefaultDialog
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.ActionButton
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.phone.PhoneViewModel.PhoneEvent

@Composable
fun phoneActionView(phones: List<Map<String, String>>, primary: Map<String, String>?) {
    val phoneViewModel: PhoneViewModel = hiltViewModel()
    // Reading the collected state subscribes this composable, so any state change recomposes it
    // and re-checks whether the dialog should show.
    val phoneUIState = phoneViewModel.uiState.collectAsState().value

    val callAction: () -> Unit = { phoneViewModel.onEvent(PhoneEvent.CallAction(phones, primary)) }
    // Use the primary phone's label, falling back to the generic "call" text
    val contentDescription = primary?.get(Phone.LABEL).let { it ?: "" }.let { if (it.isNotEmpty()) it else stringResource(id = R.string.call) }

    // Saves the picked number as default first, then closes the dialog and calls it.
    val chooseDefault: (Map<String, String>) -> Unit = {
        phoneViewModel.onEvent(PhoneEvent.SetDefault(it))
        phoneViewModel.dismissDialog()
        phoneViewModel.onEvent(PhoneEvent.Call(it))
    }
    // Calls the picked number once and leaves the default unchanged.
    val callJust: (Map<String, String>) -> Unit = {
        phoneViewModel.dismissDialog()
        phoneViewModel.onEvent(PhoneEvent.Call(it))
    }
    val dismissDialog: () -> Unit = { phoneViewModel.dismissDialog() }

    // Only emptiness matters here: the dialog lists the full phones argument, not the contents of
    // showDialogToChoose.
    if (phoneUIState.showDialogToChoose.isNotEmpty()) {
        ChooseDefaultDialog(stringResource(id = R.string.choose_phone_number), phones, chooseDefault, callJust, dismissDialog)
    }

    ActionButton(callAction, Icons.Default.PhoneAndroid, contentDescription, phones.isNotEmpty(), Modifier.size(36.dp))
}
