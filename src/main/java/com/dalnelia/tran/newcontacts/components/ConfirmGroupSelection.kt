/*
 * Passes the checked rows of the shared selection to chooseOK.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.runtime.MutableState

internal class ConfirmGroupSelection(
    private val chooseOK: (List<Map<String, String>>) -> Unit,
    private val selectList: MutableState<List<Map<String, String>>>
) : () -> Unit {
    override fun invoke() {
        // A row without isChecked counts as -1 and is dropped; each kept row gains row_id copied
        // from _id.
        chooseOK(selectList.value
            .filter { (it["isChecked"]?.toInt() ?: -1) > 0 }
            .map { it + ("row_id" to it["_id"].toString()) })
    }
}
