package com.dalnelia.tran.newcontacts.components

/**
 * Binds one item to onSelect for the radio button's onClick.
 */
class SingleCheckRadioClick(
    private val onSelect: (Any?) -> Unit,
    private val item: Any?
) : () -> Unit {
    override fun invoke() {
        this.onSelect.invoke(item)
    }
}
