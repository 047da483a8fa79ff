package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.runtime.MutableState

// A custom type is reported with type code 0.
internal fun addressEditItemCustomTypeSelected(
    showType: MutableState<Boolean>,
    onTypeSelect: (Long, String, Int) -> Unit,
    id: Long,
): (String) -> Unit = {
    showType.value = false
    onTypeSelect(id, it, 0)
}
