/*
 * Renders a message button for a contact's phone numbers and sends an SMS event for the chosen
 * number through PhoneViewModel. A click with exactly one number fires the event at once. With
 * more numbers, it sets a local flag that shows a dropdown of all numbers, and picking an item
 * clears the flag and fires the event.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.sms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.ActionButton
import com.dalnelia.tran.newcontacts.screens.contactdetails.components.phone.PhoneViewModel

@Composable
fun SmsActionView(phones: List<Map<String, String>>) {
    // The view only decides which number map to pass; the SMS work itself goes through the model's
    // onEvent.
    val model = hiltViewModel<PhoneViewModel>()
    // Kept with remember so the flag survives recomposition; it lives only in this composable, so
    // it resets when the view leaves composition.
    var showDropDownList by remember {
        mutableStateOf(false)
    }
    // A single number is messaged directly; otherwise the user picks one from a list
    val onActionClickFn: (List<Map<String, String>>) -> Unit = {
        if (it.size == 1) {
            model.onEvent(PhoneViewModel.PhoneEvent.SMS(it.first()))
        } else {
            // Setting the flag triggers recomposition, which composes the menu below.
            showDropDownList = true
        }
    }

    Box {
        // The button is disabled when phones is empty, so there is nothing to message.
        ActionButton(
            onActionClick = {
                onActionClickFn.invoke(phones)
            },
            imageVector = Icons.Default.Chat,
            name = stringResource(R.string.message),
            enable = !phones.isEmpty(),
            modifier = Modifier
                .size(36.dp)
        )

        // The menu is only composed while the flag is true, and expanded mirrors that same flag.
        if (showDropDownList) {
            DropdownMenu(
                expanded = showDropDownList,
                onDismissRequest = {
                    showDropDownList = false
                },
                modifier = Modifier.background(MaterialTheme.colors.background)

            ) {
                // One item per number, in list order; each click closes the menu before sending
                // the event.
                phones.forEach { phone ->
                    DropdownMenuItem(
                        onClick = {
                            showDropDownList = false
                            model.onEvent(PhoneViewModel.PhoneEvent.SMS(phone))
                        },
                        modifier = Modifier.background(MaterialTheme.colors.background)
                    ) {
                        // The label is the map's "data1" entry; toString on a missing key gives
                        // the text "null".
                        Text(
                            text = phone["data1"].toString(),
                            style = MaterialTheme.typography.body1
                        )
                    }
                }
            }
        }
    }
}
