/*
 * Confirm handler that passes the current selection, which may be null, to chooseOK.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.runtime.MutableState

class ConfirmAction<T>(
    private val chooseOK: (T?) -> Unit,
    private val select: MutableState<T?>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        chooseOK.invoke(select.value)
        // Runs only after chooseOK has returned.
        onDismiss()
    }

}
