/*
 * Returns a text handler that forwards each new postcode value to onPostCodeChange with the
 * captured id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

internal fun addressEditItemPostCodeChange(
    onPostCodeChange: (Long, String) -> Unit,
    id: Long,
): (String) -> Unit = {
    onPostCodeChange(id, it)
}
