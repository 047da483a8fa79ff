/*
 * Lists the three group-editing events; only OnReselectGroup carries data, a new list of group
 * maps.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.group

sealed class GroupEditEvent {
    object  OnInitGroupsByAccount  : GroupEditEvent()
    data class OnReselectGroup(val selectGroups: List<Map<String, String>>) : GroupEditEvent()
    object Dismiss  : GroupEditEvent()
}
