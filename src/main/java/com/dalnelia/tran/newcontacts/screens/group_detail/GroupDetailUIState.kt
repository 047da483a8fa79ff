/*
 * Immutable screen state holding the list-mode flag, a missing-group flag, an optional error,
 * contact maps, sticky header text, and the delete and rename progress, both starting at
 * MyState.IsInit.
 */
package com.dalnelia.tran.newcontacts.screens.group_detail

import com.dalnelia.tran.newcontacts.base_fp.MyState
import com.dalnelia.tran.newcontacts.base_fp.ResultAp

/**
 * As a data class, it is updated with copy(), which replaces only the named fields and keeps the
 * rest.
 */
data class GroupDetailUIState(
    val isListMode: Boolean = false,
    val isNotExistGroupId: Boolean = false,
    val error: Exception? = null,
    val contacts: List<Map<String, String>> = listOf(),
    val stickyCharacterHeader: String = "",
    val deleteResult: MyState<ResultAp<Int, Exception>> = MyState.IsInit,
    val renameResult: MyState<ResultAp<Int, Exception>> = MyState.IsInit,
)
