/*
 * Returns a text handler that forwards each new street value to onStreetChange with the captured
 * id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

internal fun addressEditItemStreetChange(
    onStreetChange: (Long, String) -> Unit,
    id: Long,
): (String) -> Unit = {
    onStreetChange(id, it)
}
