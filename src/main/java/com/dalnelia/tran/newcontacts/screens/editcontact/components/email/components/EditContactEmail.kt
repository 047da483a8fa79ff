/*
 * Shows the contact's emails as editable rows plus an add button, and sends every user action back
 * to the view model as an EmailEvent through onEmailEvent. The view model's email UI state
 * provides the rows and the list of selectable types. Each row is a map of string columns, read
 * into the arguments of one EditItem. Edits, deletes, type changes and additions only send events
 * and never change the shown list directly; the screen changes when the collected state emits
 * again.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.email.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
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
import com.dalnelia.tran.newcontacts.screens.editcontact.components.email.EmailEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.email.onEmailEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components.EditItem
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun EditContactEmail(
    editContactViewModel: EditContactViewModel,
) {
    // collectAsState makes this composable recompose whenever the view model's email state emits,
    // so the list and types below are re-read each time.
    val uiState = editContactViewModel.accountEmailUIState.collectAsState()
    val listOfEmail = uiState.value.emails

    val emailTypes =
        uiState.value
            .types
            .map {
                // Only the first element of each type pair is cleaned by Util.cleanTxt; the second
                // passes through unchanged.
                Util.cleanTxt(it.first) to it.second
            }

    val onDelete = { id: Long ->
        onEmailEvent(editContactViewModel, EmailEvent.RemoveEmailEvent(id))
    }

    // One lambda is shared by every row; each EditItem passes in its own id together with the
    // chosen label and key.
    val onTypeSelection = { id: Long, typeLabel: String, typeKey: Int ->
        onEmailEvent(
            editContactViewModel,
            EmailEvent.OnTypeSelect(id, typeLabel, typeKey),
        )
    }

    Column(
        modifier =
            Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ContactDataContainerNoShadow {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .offset(y = 1.dp)
                        .background(myPrimaryContainer),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // Missing ids sort first as -1
                val listEmailSorted = listOfEmail.sortedBy { it["_id"]?.toLong() ?: -1L }
                listEmailSorted.forEach getEachEmail@{ map ->
                    val isShow = (map["isShow"]?.toLong() ?: -1L) > 0
                    val email = map["data1"] ?: ""
                    // If data2 is missing, the type code defaults to 4 before it is turned into a
                    // label.
                    val emailType = map["data2"]?.toInt() ?: 4
                    val context = LocalContext.current
                    val label = (map["data3"] ?: "")
                    // The displayed label comes from the numeric type together with the custom
                    // text in data3, which is empty when absent.
                    val typeLabel = Util.getEmailType(context, emailType, label)
                    val id = map["_id"]?.toLong() ?: -1L
                    // The onChange lambda captures this row's id, so each text edit is reported
                    // against the right email.
                    EditItem(
                        isShow = isShow,
                        types = emailTypes,
                        onChange = {
                            onEmailEvent(
                                editContactViewModel,
                                EmailEvent.OnEmailChange(id, it),
                            )
                        },
                        onDelete = onDelete,
                        onTypeSelect = onTypeSelection,
                        hint = stringResource(R.string.email),
                        keyboardType = KeyboardType.Email,
                        data = email,
                        label = typeLabel,
                        id = id,
                    )
                }
            }
        }

        AddFieldContactButton(
            stringResource(R.string.add_email),
        ) {
            // AddEmailEvent carries no data; the new row appears only after the view model updates
            // its state.
            onEmailEvent(editContactViewModel, EmailEvent.AddEmailEvent)
        }
    }
}
