/*
 * Holds three lists of string-keyed group maps for group editing, each defaulting to empty.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.group

data class GroupEditData (
    val selectGroups: List<Map<String, String>> = emptyList(),
    val oldSelectGroups: List<Map<String, String>> = emptyList(),
    val allGroups: List<Map<String, String>> = emptyList()
)
