/*
 * Returns a handler that sets the shared showType state to true, so Compose recomposes its
 * readers.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.runtime.MutableState

internal fun addressEditItemShowTypeOn(
    showType: MutableState<Boolean>,
): () -> Unit = {
    showType.value = true
}
