/*
 * Holds the screen's group map, empty until a successful load arrives.
 */
package com.dalnelia.tran.newcontacts.screens.groups

data class GroupUIState(
    val data: Map<String, List<Map<String, String>>> = mapOf(),
)
