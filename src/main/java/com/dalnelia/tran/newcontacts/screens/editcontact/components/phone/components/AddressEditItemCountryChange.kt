/*
 * Returns a text handler that passes each new country value to onCountryChange with the captured
 * id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

internal fun addressEditItemCountryChange(
    onCountryChange: (Long, String) -> Unit,
    id: Long,
): (String) -> Unit = {
    onCountryChange(id, it)
}
