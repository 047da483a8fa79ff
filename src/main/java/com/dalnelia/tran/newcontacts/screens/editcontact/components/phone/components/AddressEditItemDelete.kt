/*
 * Returns a no-argument handler that calls onDelete with the captured entry id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

internal fun addressEditItemDelete(
    onDelete: (Long) -> Unit,
    id: Long,
): () -> Unit = {
    onDelete(id)
}
