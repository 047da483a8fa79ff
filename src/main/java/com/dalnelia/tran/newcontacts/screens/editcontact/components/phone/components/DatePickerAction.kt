/*
 * Wraps a callback and a fixed id into a no-argument function that forwards that id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

internal class DatePickerAction(
    private val onDatePicker: (Long) -> Unit,
    private val id: Long,
) : () -> Unit {
    override fun invoke() {
        onDatePicker.invoke(id)
    }
}
