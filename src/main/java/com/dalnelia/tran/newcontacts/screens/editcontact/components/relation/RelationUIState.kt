/*
 * Holds the relation rows under edit, each a string map keyed by contacts-provider columns plus an
 * isShow flag, with type choices and the rows first loaded. mapNewHash hashes only shown rows, and
 * addEmptyRelation builds the next visible blank row.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.relation

import android.provider.ContactsContract
import com.dalnelia.tran.newcontacts.screens.editcontact.components.HashDataState
import com.dalnelia.tran.newcontacts.util.Util

data class RelationUIState(
    val relations: List<Map<String, String>> = listOf(
        mapOf(
            ContactsContract.CommonDataKinds.Relation._ID to "9999999999",
            ContactsContract.CommonDataKinds.Relation.TYPE to "6",
            ContactsContract.CommonDataKinds.Relation.NAME to "",
            ContactsContract.CommonDataKinds.Relation.LABEL to "",
            "isShow" to "-1"
        )
    ),
    val types: List<Pair<String, Int>> = emptyList(),
    val originalRelations:List<Map<String, String>> = emptyList(),
): HashDataState {
    override fun mapNewHash(): List<Map<String, String>> {
        // A missing isShow counts as -1, so the default placeholder row stays out of the result.
        val shownRelations = Util.getFilterList(relations) { (it["isShow"]?:"-1").toInt() > 0 }
        return shownRelations.map { m ->
            val key = m[ContactsContract.CommonDataKinds.Relation.TYPE].toString()
            val value = m[ContactsContract.CommonDataKinds.Relation.NAME].toString()
            val hash = Util.generateHashId(value, key, null)
            m + Pair("hash_id", hash)
        }
    }

    fun addEmptyRelation(): Map<String, String> {
        // Next id is one above the largest, so 9999999999 gives 10000000000; a row without _id
        // counts as 1, and maxOf needs a non-empty list.
        val newID = relations.maxOf { (it["_id"]?:"1").toLong() } + 1
        val type = Util.getNewDefaultType(
            types,
            relations,
            6
        )

        // Keys also present in type replace these values.
        return mapOf(
            ContactsContract.CommonDataKinds.Relation._ID to newID.toString(),
            ContactsContract.CommonDataKinds.Relation.TYPE to "6",
            ContactsContract.CommonDataKinds.Relation.NAME to "",
            ContactsContract.CommonDataKinds.Relation.LABEL to "",
            "isShow" to "1"
        ) + type
    }
}
