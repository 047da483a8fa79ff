/*
 * Row click handler: calls onLastSelect when the item equals lastItem's current value, otherwise
 * onSelect, passing the item either way.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.runtime.MutableState

class SingleCheckRowClick(
    private val item: Any?,
    private val lastItem: MutableState<out Any?>,
    private val onLastSelect: (Any?) -> Unit,
    private val onSelect: (Any?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (item == lastItem.value) onLastSelect(item)
        else onSelect(item)
    }
}
