/*
 * Returns a text handler that forwards each new city value to onCityChange together with the
 * captured id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

internal fun addressEditItemCityChange(
    onCityChange: (Long, String) -> Unit,
    id: Long,
): (String) -> Unit = {
    onCityChange(id, it)
}
