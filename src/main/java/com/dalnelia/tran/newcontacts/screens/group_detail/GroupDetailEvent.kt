/*
 * A sealed hierarchy of three events, so a `when` over them can be exhaustive: a sticky header
 * carrying a nullable contact map, a delete, and a rename carrying the new name.
 */
package com.dalnelia.tran.newcontacts.screens.group_detail

sealed class GroupDetailEvent {
    data class StickyCharacterHeader(val contact: Map<String, String>?): GroupDetailEvent()
    object DeleteGroup : GroupDetailEvent()
    data class RenameGroup(val newName: String) : GroupDetailEvent()
}
