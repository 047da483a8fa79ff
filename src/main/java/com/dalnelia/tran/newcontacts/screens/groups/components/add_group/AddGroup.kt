/*
 * Shows a create-group button for accounts of one configured type and, on tap, a text dialog whose
 * confirmed name goes to AddGroupVM as an AddGroup event. Each new add result from the view
 * model's state is passed through errorWay with onFailed and then through successWay with
 * onSuccessFn.
 */
package com.dalnelia.tran.newcontacts.screens.groups.components.add_group

import android.accounts.Account

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.errorWay
import com.dalnelia.tran.newcontacts.base_fp.successWay
import com.dalnelia.tran.newcontacts.components.TextFieldDialog
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun AddGroup(
    account: Account,
    vm: AddGroupVM = hiltViewModel(),
    onFailed: (Exception) -> Unit,
    onSuccessFn: (Map<String, String>) -> Unit
) {


    val uiStats by vm.groupUIState.collectAsState()

    val resultAdd = uiStats.result


    // Report the latest add result to the caller
    LaunchedEffect(uiStats.result) {
        // Keyed on the result, so this runs again only when a different result arrives; while the
        // result is null the safe calls skip both callbacks.
        resultAdd
            ?.errorWay(onFailed)
            ?.successWay(onSuccessFn)
    }


    // Other account types render nothing here, though the result effect above still runs.
    if (account.type == stringResource(id = R.string.account_type)) {
        // Remembered across recompositions and starts closed; the button toggles it.
        val openDialogCreateGroup = remember { mutableStateOf(false) }
        TextButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = { openDialogCreateGroup.value = !openDialogCreateGroup.value }
        ) {
            Text(stringResource(id = R.string.create_new_group))
            // The weighted spacer fills the row's free width, pushing the icon to the end.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(id = R.drawable.ic_new_contact_group),
                contentDescription = null
            )

        }
        if (openDialogCreateGroup.value) {

            // The entered text reaches onOK, which logs it and sends the add event; the flag is
            // cleared only in onDismiss.
            TextFieldDialog(
                hint = stringResource(id = R.string.sample_name),
                onOK = {
                    Util.verboseLog(it)
                    vm.onEvent(AddGroupVM.AddGroupEvent.AddGroup(account, it))
                },
                onDismiss = {
                    openDialogCreateGroup.value = false
                },
                title = stringResource(id = R.string.group_name),
            )
        }
    }


}
