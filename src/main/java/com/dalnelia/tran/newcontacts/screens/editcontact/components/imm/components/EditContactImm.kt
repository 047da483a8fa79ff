/*
 * Shows the contact's instant-messaging entries as editable rows, with a button below them to add
 * another entry. Each entry is a map of string columns read from the view model's IMM UI state.
 * The rows are sorted by "_id", their values are parsed with defaults, and each row is drawn with
 * EditItem. Every edit, deletion, type choice and addition is sent as an ImmEvent through
 * onImmEvent, so this composable keeps no state of its own and redraws whenever immUIState emits.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.imm.components

import android.provider.ContactsContract.CommonDataKinds.Phone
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
import com.dalnelia.tran.newcontacts.screens.editcontact.components.imm.ImmEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.imm.onImmEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components.EditItem
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun EditContactIMM(editContactViewModel: EditContactViewModel){
    // collectAsState subscribes to the flow, so each new emission recomposes this function with
    // fresh imms and types.
    val uiState = editContactViewModel.immUIState.collectAsState().value
    val immList = uiState.imms
    val types = uiState.types
    // onDelete and onTypeSelect are shared by every row; the row's id passed back to them selects
    // which entry the event targets.
    val onDelete = fun(id: Long){
        onImmEvent(editContactViewModel,
            ImmEvent.RemoveImmEvent(id))
    }
    val onTypeSelect = fun(id: Long, type:String, typeIndex:Int){
        onImmEvent(
            editContactViewModel,
            ImmEvent.OnTypeSelect(
                id,
                type,
                typeIndex
            )
        )
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ContactDataContainerNoShadow {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = 1.dp)
                    .background(myPrimaryContainer),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // An entry without "_id" sorts as -1, so it comes first; ids "3", "1" and a
                // missing one are ordered missing, 1, 3.
                val sortedImmList = immList.sortedBy { it["_id"]?.toLong()?: -1 }
                sortedImmList.forEach {imm ->
                    val isShow = (imm["isShow"]?.toLong()?: -1) > 0
                    val data1 = imm["data1"]?:""
                    // A missing "data2" falls back to Phone.TYPE_HOME before Util.getIMMType turns
                    // it and "data3" into the displayed label.
                    val data2 = imm["data2"]?.toInt()?:Phone.TYPE_HOME
                    val context = LocalContext.current
                    val data3 = imm["data3"]?:""
                    val label = Util.getIMMType(context, data2,data3)
                    val id = imm["_id"]?.toLong()?: -1
                    EditItem(
                        isShow = isShow,
                        types = types,
                        onChange = fun(txt:String){
                            onImmEvent(
                                editContactViewModel,
                                ImmEvent.OnImmChange(id,txt)
                            )
                        },
                        onDelete = onDelete,
                        onTypeSelect = onTypeSelect,
                        hint = stringResource(R.string.imm),
                        keyboardType = KeyboardType.Text,
                        data1,
                        label,
                        id
                    )
                }
            }
        }
        // The new entry appears only after the view model handles AddImmEvent and immUIState emits
        // again.
        AddFieldContactButton(stringResource(R.string.add_imm)){
            onImmEvent(editContactViewModel, ImmEvent.AddImmEvent)
        }
    }
}
