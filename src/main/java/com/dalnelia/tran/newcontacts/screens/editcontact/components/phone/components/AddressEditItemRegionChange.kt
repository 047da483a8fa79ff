/*
 * Returns a text handler that forwards each new region value to onRegionChange with the captured
 * id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

internal fun addressEditItemRegionChange(
    onRegionChange: (Long, String) -> Unit,
    id: Long,
): (String) -> Unit = {
    onRegionChange(id, it)
}
