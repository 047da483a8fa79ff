/*
 * Records an item in the shared selection, keyed by _id.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.runtime.MutableState

internal class SelectGroupItem(
    private val selectList: MutableState<List<Map<String, String>>>
) : (Map<String, String>) -> Unit {
    override fun invoke(item: Map<String, String>) {
        // Any entry with the same _id is removed first, so the new item replaces it and moves to
        // the end.
        selectList.value = selectList.value.filter { it["_id"] != item["_id"] } + item
    }
}
