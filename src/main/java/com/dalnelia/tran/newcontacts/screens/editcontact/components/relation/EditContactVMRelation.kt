/*
 * Loads, edits and saves a contact's relation rows as string maps held in relationState.
 * initRelation fills the state from the contacts provider: the contact's existing rows when
 * editing, plus a type list built from the built-in labels and the custom labels already stored.
 * onRelationEvent rewrites the row list for UI events, finding rows by their "_id" value.
 * insertUpdateRelations compares the edited rows with originalRelations, records whether anything
 * changed and, when submitting, inserts and deletes provider rows.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.relation

import android.content.ContentValues
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.insertContactData
import com.dalnelia.tran.newcontacts.util.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

// Relation type ids in the order they are offered to the user
val initTypes: List<Int> = listOf(
    1, 2,
    3, 5,
    6, 7,
    4, 14,
    13, 8,
    9, 10,
    12, 11, 0
)

internal suspend fun EditContactViewModel.initRelation() {
    if (editContactState.value.isEdit) {
        val ap = withContext(Dispatchers.IO) {
            contactDetailRepo.getAllDataByRawId(
                applicationRepo.accountTypes,
                editContactState.value.rawId, "vnd.android.cursor.item/relation",
                arrayOf("data1", "data2", "data3", "_id", "hash_id")
            )
        }

        when (ap) {
            is MySuccess -> {
                val list = ap.value.map {
                    // A row with no "data2" value falls back to type 6.
                    val type = (it["data2"]?.toInt()) ?: 6
                    val title = it["data3"]
                    // Later map entries win in "+", so "data3" is replaced by the display label
                    // from Util.getRelationType, and every loaded row is marked visible with
                    // isShow "1".
                    it + mapOf("isShow" to "1") +
                            mapOf(
                                "data3" to Util.getRelationType(
                                    applicationRepo.application,
                                    type,
                                    title
                                )
                            )
                }
                relationState.update {
                    // The same list is stored as originalRelations, the baseline that
                    // insertUpdateRelations compares against to find inserts and deletes.
                    it.copy(relations = list, originalRelations = list)
                }
            }
            is MyError -> Util.verboseLog(ap.error)
        }
    }

    // Each built-in id is paired with its display label, using the custom string as the fallback
    // title. distinctBy on the label keeps only the first id when two ids give the same label, so
    // order in initTypes decides which one survives.
    val types =
        initTypes.map {
            Util.getRelationType(
                applicationRepo.application,
                it,
                applicationRepo.application.getString(R.string.custom_)
            ) to it
        }
            .distinctBy {
                it.first
            }

    // Custom labels already used by relations of any contact
    val data = withContext(Dispatchers.IO) {
        contactDetailRepo.getAllDataByRawId(
            applicationRepo.accountTypes,
            -1L, "vnd.android.cursor.item/relation",
            arrayOf("data3")
        )
    }
    when (data) {
        is MySuccess ->
            relationState.update {
                // Stored custom labels come first, each paired with type 0, followed by the
                // built-ins. The final distinctBy on the label therefore keeps the custom pairing
                // when a stored label equals a built-in one.
                it.copy(
                    types = (data.value.filter { it["data3"].isNullOrEmpty().not() }
                        .distinctBy {
                            it["data3"].toString()
                        }
                        .map {
                            it["data3"].toString() to 0
                        } + types)
                        .distinctBy { it.first }
                )
            }
        is MyError -> {
            // No relation rows anywhere yet: only the built-in types are offered.
            Util.verboseLog(data.error)
            relationState.update { it.copy(types = types) }
        }
    }
}

/**
 * Both functions compile to a static onRelationEvent(EditContactViewModel, RelationEvent), so the
 * JvmName is needed to keep their JVM signatures apart.
 */
@JvmName("onRelationEventOf") internal fun onRelationEvent(model: EditContactViewModel, event: RelationEvent) = model.onRelationEvent(event)
internal fun EditContactViewModel.onRelationEvent(event: RelationEvent) {
    when (event) {
        is RelationEvent.AddRelationEvent ->
            relationState.update {
                it.copy(relations = relationState.value.relations + relationState.value.addEmptyRelation())
            }
        is RelationEvent.RemoveRelationEvent -> {
            val dto =
                relationState.value.relations.firstOrNull { (it["_id"]?.toLong() ?: -1L) == event.id }
            dto?.let { relation ->
                val list = relationState.value.relations.filterNot {
                    (it["_id"]?.toLong() ?: -1L) == event.id
                } + (relation + mapOf("isShow" to "-1"))
                relationState.update {
                    it.copy(relations = list)
                }
            }
        }
        is RelationEvent.OnRelationChange -> {
            val dto = relationState.value.relations.firstOrNull {
                (it["_id"]?.toLong() ?: -1L) == event.id
            }
            dto?.let { relation ->
                val list = relationState.value.relations.filterNot {
                    (it["_id"]?.toLong() ?: -1L) == event.id
                } + (relation + mapOf("data1" to event.txt))
                relationState.update {
                    it.copy(relations = list)
                }
            }
        }
        is RelationEvent.OnTypeSelect -> {
            val dto = relationState.value.relations.firstOrNull {
                (it["_id"]?.toLong() ?: -1L) == event.id
            }
            dto?.let { relation ->
                val list = relationState.value.relations.filterNot {
                    (it["_id"]?.toLong() ?: -1L) == event.id
                } + (relation + mapOf("data3" to event.label) + mapOf(
                    "data2" to event.idType.toString()
                ))
                relationState.update {
                    it.copy(
                        relations = list
                    )
                }
            }
        }
    }
}

/**
 * Keys missing from a row are left out of its ContentValues rather than written as null.
 */
internal fun List<Map<String, String>>.convertRelationToListContentValues(
    rawId: Long
): List<ContentValues> =
    map {
        val values = ContentValues()
        it["data1"]?.also { value -> values.put("data1", value) }
        it["data2"]?.also { value -> values.put("data2", value) }
        it["data3"]?.also { value -> values.put("data3", value) }

        // When rawId is 0 or less, no raw_contact_id is set on the row.
        if (rawId > 0L) {
            values.put("raw_contact_id", rawId)
        }

        values.put("mimetype", "vnd.android.cursor.item/relation")
        values
    }

internal fun EditContactViewModel.insertUpdateRelations(
    contactProviderRepo: ContactProviderRepo,
    mBackReference: Int,
    willSubmit: Boolean
) {
    // Rows with empty "data1" are dropped before the comparison, so blank rows are never inserted.
    val newRelations = relationState.value.mapNewHash()
        .filter { it["data1"].isNullOrEmpty().not() }

    // The first list holds the rows to insert and the second the rows to delete, as the submit
    // step below uses them.
    val pairData = Util.getPairInsertDeleteLists(
        newRelations, relationState.value.originalRelations
    )

    val hasChanged = editContactState.value.hasChanged
    // The "relation" entry in hasChanged is true when either list is non-empty; the other entries
    // are kept.
    editContactState.update {
        it.copy(
            hasChanged = hasChanged + mapOf(
                "relation" to (pairData.first.isNotEmpty() || pairData.second.isNotEmpty())
            )
        )
    }

    // Without willSubmit, only the change flag is updated and the provider is not touched.
    if (willSubmit) {
        // insert relation
        pairData.first.convertRelationToListContentValues(editContactState.value.rawId)
            .forEach {
                insertContactData(it, editContactState.value.isEdit, contactProviderRepo, mBackReference)
            }

        // remove relation
        pairData.second.forEach {
            val id = (it["_id"]?.toLong() ?: -1L)
            contactProviderRepo.deleteContactDataById(Util.generateDataUriById(id))
        }
    }
}
