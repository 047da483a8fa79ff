/*
 * A callback with no arguments for picking a listed option. It clears showType, then passes the id
 * and the option's name and integer to onTypeSelect.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components

import androidx.compose.runtime.MutableState

internal class TypeSelectAction(
    private val showType: MutableState<Boolean>,
    private val onTypeSelect: (Long, String, Int) -> Unit,
    private val id: Long,
    private val option: Pair<String, Int>,
) :
    () -> Unit {
    override fun invoke() {
        showType.value = false
        onTypeSelect(id, option.first, option.second)
    }
}
