/*
 * Describes the edits a relation editor can send: adding a row, removing one by id, changing its
 * text, and choosing a type.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.relation

sealed class RelationEvent {
    object AddRelationEvent: RelationEvent()
    data class RemoveRelationEvent(val id: Long): RelationEvent()
    data class OnRelationChange(val id: Long, val txt: String): RelationEvent()
    data class OnTypeSelect(val id: Long, val label: String, val idType: Int): RelationEvent()
}
