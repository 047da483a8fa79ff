/*
 * Selection callback that writes each selected value, null included, into the shared state.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.runtime.MutableState

class OnSelectionChanged<T>(private val select: MutableState<T?>) : (T?) -> Unit {
    override fun invoke(selected: T?) {
        select.value = selected
    }

}
