/*
 * A function object that replaces the shared selection with each map it receives, recomposing
 * everything that reads it.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.runtime.MutableState

class SelectedMapSetter(val selected: MutableState<Map<String, String?>>): (Map<String, String?>) -> Unit {
    override fun invoke(it: Map<String, String?>) {
        selected.value = it
    }
}
