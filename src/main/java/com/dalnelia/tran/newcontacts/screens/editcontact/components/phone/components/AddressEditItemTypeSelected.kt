/*
 * Returns a handler for a chosen type pair that first clears showType, then reports it with the
 * id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.runtime.MutableState

/**
 * For example, ("Home", 1) becomes onTypeSelect(id, "Home", 1).
 */
internal fun addressEditItemTypeSelected(
    showType: MutableState<Boolean>,
    onTypeSelect: (Long, String, Int) -> Unit,
    id: Long,
): (Pair<String, Int>) -> Unit = {
    showType.value = false
    onTypeSelect(id, it.first, it.second)
}
