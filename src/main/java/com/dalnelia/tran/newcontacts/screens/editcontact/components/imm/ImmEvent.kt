/*
 * Closed set of edit actions on imm entries; all but adding name their target entry by its Long
 * id.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.imm

sealed class ImmEvent {
    object AddImmEvent : ImmEvent()
    data class RemoveImmEvent(val id: Long) : ImmEvent()
    data class OnImmChange(val id: Long, val txt: String) : ImmEvent()
    data class OnTypeSelect(val id: Long, val label: String, val idType: Int) : ImmEvent()

}
