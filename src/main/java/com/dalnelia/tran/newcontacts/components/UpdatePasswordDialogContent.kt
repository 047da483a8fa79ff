/*
 * Shows a dialog body that edits one text value, shows the error from the given LoginState, and
 * closes itself once that state is Success. Typed text goes into local remembered state. The OK
 * action hands the current text to onOK. The caller then moves loginState through Loading, Error
 * or Success, and this content follows that state on each recomposition.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.screens.login.LoginState
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer

@Composable
internal fun UpdatePasswordDialogContent(
    title: String,
    content: String,
    loginState: LoginState,
    keyboardType: KeyboardType,
    hint: String,
    onOK: (String) -> Unit,
    onDismissRequest: () -> Unit,
    initialValue: String
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.background)
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // Unkeyed remember means initialValue only seeds the field on first composition; later
        // changes to initialValue are ignored.
        val newOnConfirmInfo = remember {
            mutableStateOf(initialValue)
        }
        // Remembering the setter gives MyTextField the same lambda instance across recompositions.
        val onChange = remember(newOnConfirmInfo) {
            { value: String -> newOnConfirmInfo.value = value }
        }
        // The dialog closes itself once the update has succeeded
        LaunchedEffect(loginState) {
            // The effect is keyed on loginState, so this check runs again each time a different
            // state value arrives.
            if (loginState is LoginState.Success) {
                onDismissRequest()
            }
        }
        Text(text = title, style = MaterialTheme.typography.h6)
        Text(text = content, style = MaterialTheme.typography.body1)

        // Empty padded Box acts as a vertical spacer.
        Box(modifier = Modifier.padding(8.dp))

        MyTextField(
            true,
            newOnConfirmInfo.value,
            onChange,
            PaddingValues(8.dp),
            hint,
            true,
            KeyboardOptions.Default.copy(
                keyboardType = keyboardType
            ),
            myPrimaryContainer,
            Modifier.fillMaxWidth()
        )

        // The fixed 30.dp height keeps the footer in the same spot whether or not an error is
        // shown.
        Box(modifier = Modifier
            .padding(top = 16.dp)
            .height(30.dp)) {
            if (loginState is LoginState.Error) {
                Text(
                    text = loginState.errorMsg,
                    style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.error)
                )
            }
        }

        // Needs more than two characters, so "abc" (3) enables confirming and "ab" (2) does not.
        val canConfirm = newOnConfirmInfo.value.length > 2
        val updating = loginState is LoginState.Loading
        val buttonOK = stringResource(id = android.R.string.ok)
        val buttonCancel = stringResource(id = android.R.string.cancel)
        DialogFooterWithLoading(
            canConfirm,
            updating,
            buttonCancel,
            buttonOK,
            onDismissRequest,
            remember(onOK, newOnConfirmInfo) { { onOK(newOnConfirmInfo.value) } }
        )
    }
}
