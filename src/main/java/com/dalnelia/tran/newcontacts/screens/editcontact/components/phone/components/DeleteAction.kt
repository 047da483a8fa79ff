/*
 * Turns onDelete and one id into a no-argument handler that passes that id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

internal class DeleteAction(
    private val onDelete: (Long) -> Unit,
    private val id: Long,
) : () -> Unit {
    override fun invoke() {
        onDelete.invoke(id)
    }
}
