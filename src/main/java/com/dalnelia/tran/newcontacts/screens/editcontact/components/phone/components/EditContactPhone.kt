/*
 * Renders the phone section of the edit-contact screen from the view model's phone UI state, one
 * editable row per phone entry. Each entry is a string map whose "_id", "isShow", "data1", "data2"
 * and "data3" keys fill the row. Every edit, delete, type choice and add goes back to the view
 * model as a PhoneEvent, and the rows change only when the state emits again.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import android.provider.ContactsContract.CommonDataKinds
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.AddFieldContactButton
import com.dalnelia.tran.newcontacts.components.ContactDataContainerNoShadow
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.PhoneEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.onPhoneEvent
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun EditContactPhone(editContactViewModel: EditContactViewModel) {

    // collectAsState recomposes this function on each new emission, so rows follow the view model
    // rather than holding their own copy of the phones.
    val phones by editContactViewModel.accountPhoneUIState.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        ContactDataContainerNoShadow {
            Column (
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = 1.dp, x = 0.dp)
                    .background(myPrimaryContainer),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // Sorting by the parsed "_id" keeps row order steady across recompositions: ids
                // "5" and "2" show as 2 then 5, and an entry without "_id" becomes -1 and sorts
                // first. A non-numeric "_id" makes toLong throw.
                for (item in phones.phones.sortedBy { (it["_id"]?.toLong() ?: -1L) }) {
                    // A row counts as shown only when "isShow" parses above zero, so a missing key
                    // hides it. onChange attaches this row's own id to the new text, while
                    // onDelete and onTypeSelect pass along ids that EditItem supplies. The label
                    // comes from the "data2" type code, defaulting to mobile, together with the
                    // "data3" custom text.
                    EditItem(
                        isShow = (item["isShow"]?.toLong() ?: -1L) > 0,
                        types = phones.types,
                        onChange = {
                            editContactViewModel.onPhoneEvent(PhoneEvent.OnPhoneChange(
                                id = (item["_id"]?.toLong() ?: -1L),
                                txt = it
                            ))
                        },
                        onDelete = {
                            editContactViewModel.onPhoneEvent(PhoneEvent.RemovePhoneEvent(
                                id = it
                            ))
                        },
                        onTypeSelect = { id, type, typeId ->
                            editContactViewModel.onPhoneEvent(
                                PhoneEvent.OnTypeSelect(
                                    id = id,
                                    label = type,
                                    idType = typeId
                                )
                            )
                        },
                        hint = stringResource(id = R.string.phone),
                        keyboardType = KeyboardType.Phone,
                        data = item["data1"] ?: "",
                        label = Util.getPhoneType(
                            LocalContext.current,
                            item["data2"]?.toInt() ?: CommonDataKinds.Phone.TYPE_MOBILE,
                            item["data3"] ?: ""
                        ),
                        id = item["_id"]?.toLong() ?: -1L
                    )
                }
            }
        }
        // AddPhoneEvent carries no data, so the new row appears only once the view model emits an
        // updated phone list.
        AddFieldContactButton(stringResource(id = R.string.add_phone)) { editContactViewModel.onPhoneEvent(
            PhoneEvent.AddPhoneEvent) }
    }
}
