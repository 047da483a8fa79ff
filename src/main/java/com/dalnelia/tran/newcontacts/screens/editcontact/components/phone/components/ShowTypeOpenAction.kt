/*
 * A callback with no arguments that sets the shared showType flag to true, the opposite of
 * ShowTypeCloseAction.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.runtime.MutableState

private class ShowTypeOpenAction(private val showType: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showType.value = true
    }
}
