/*
 * Binds one id to a delete handler as a callback with no arguments.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

private class EditItemDeleteAction(
    private val onDelete: (Long) -> Unit,
    private val id: Long
) : () -> Unit {
    override fun invoke() {
        onDelete(id)
    }
}
