package com.dalnelia.tran.newcontacts.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Clicking the item already held in lastItem calls onLastSelect instead of onSelect.
 */
class SingleCheckRadioClick(
    private val item: Any?,
    private val lastItem: MutableState<out Any?>,
    private val onLastSelect: (Any?) -> Unit,
    private val onSelect: (Any?) -> Unit,
) : () -> Unit {
    /**
     * Binds one item to onSelect for the radio button's onClick: the last item is a fresh object
     * that equals no item, so every click goes to onSelect.
     */
    constructor(onSelect: (Any?) -> Unit, item: Any?) : this(item, mutableStateOf(Any()), onSelect, onSelect)

    override fun invoke() {
        if (item == lastItem.value) onLastSelect(item)
        else onSelect(item)
    }
}
