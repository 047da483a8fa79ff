/*
 * Returns a handler that sets the shared showType state to false for its observers.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.runtime.MutableState

internal fun editItemShowTypeOff(
    showType: MutableState<Boolean>,
): () -> Unit = {
    showType.value = false
}
