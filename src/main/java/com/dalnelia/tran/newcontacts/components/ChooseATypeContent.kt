/*
 * Renders a titled column that holds a single-choice radio list of types and, while the shared
 * flag is true, a text-entry dialog for a custom name. Both MutableState parameters belong to the
 * caller, so the flag and the entered name survive recomposition of this body. The lambda given to
 * the radio list sets the flag. Dismissing the dialog clears it. OK stores the text and then
 * forwards it to onCustom.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.R

/**
 * Body of ChooseATypeDialog: the types as a radio list whose last entry opens a text dialog for a
 * custom label. showCustomDialog and customName are the dialog's own states.
 */
@Composable
fun <A> ChooseATypeDialogContent(
    title: String,
    types: List<A>,
    default: A,
    chooseOK: (A) -> Unit,
    onCustom: (String) -> Unit,
    parseTxt: (A) -> String,
    additional: MutableState<Boolean>,
    customTypeStr: MutableState<String>
) {
    // These are aliases, not copies, so every write below lands in the caller's state objects.
    val showCustomDialog = additional
    val customName = customTypeStr
    Column(
        Modifier
            .background(MaterialTheme.colors.background)
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                title,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.subtitle1.copy(
                    color = MaterialTheme.colors.primary
                )
            )
        }
        Box(Modifier.height(8.dp))
        // The fourth argument only sets the flag, which recomposes this body so the dialog appears
        // below the list.
        ListRadioSingleCheck(
            types,
            default,
            chooseOK,
            {
                showCustomDialog.value = true
            },
            parseTxt
        )
        // Reading the value subscribes this composition, so flipping the flag adds or removes the
        // dialog.
        if (showCustomDialog.value) {
            TextFieldDialog(
                title = stringResource(id = R.string.custom),
                onOK = {
                    customName.value = it
                    onCustom(it)
                },
                onDismiss = {
                    showCustomDialog.value = false
                },
                default = stringResource(id = R.string.custom_label))
        }

    }
}
