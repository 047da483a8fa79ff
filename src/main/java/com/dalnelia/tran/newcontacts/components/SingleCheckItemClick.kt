/*
 * A zero-argument click callback that passes its stored item to onSelect each time it is invoked.
 */
package com.dalnelia.tran.newcontacts.components

class SingleCheckItemClick(
    private val onSelect: (Any?) -> Unit,
    private val item: Any?
) : () -> Unit {
    override fun invoke() {
        this.onSelect.invoke(item)
    }
}
