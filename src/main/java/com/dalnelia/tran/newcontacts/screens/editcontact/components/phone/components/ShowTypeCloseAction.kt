/*
 * A callback with no arguments that sets the shared showType flag to false, so composables reading
 * it recompose.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.runtime.MutableState

private class ShowTypeCloseAction(private val showType: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showType.value = false
    }
}
