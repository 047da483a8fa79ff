/*
 * Callable OK action that hands the state's current text, trimmed of surrounding whitespace, to
 * onOK.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.runtime.MutableState

internal class UpdatePasswordDialogConfirm(private val onOK: (String) -> Unit,
    private val data: MutableState<String>
) : () -> Unit {
    override fun invoke(){
        onOK(data.value.trim())
    }
}
