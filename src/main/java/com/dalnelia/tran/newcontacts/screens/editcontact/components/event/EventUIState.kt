/*
 * Holds the edit screen's event rows as string maps, builds blank rows for adding, and turns the
 * visible rows into hashed rows.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.event

import com.dalnelia.tran.newcontacts.screens.editcontact.components.HashDataState
import com.dalnelia.tran.newcontacts.util.Util

/**
 * The default row has isShow -1, so mapNewHash leaves it out.
 */
data class EventUIState(
    val events: List<Map<String, String>> = listOf(
        mapOf(
            "_id" to 9999999999.toString(),
            "data2" to 1.toString(),
            "data1" to "",
            "data3" to "",
            "isShow" to (-1).toString()
        )
    ),
    val types: List<Pair<String, Int>> = listOf(),
    val originalEvents: List<Map<String, String>> = emptyList()
): HashDataState {
    // The new event gets an id one above the highest existing id
    fun addEmptyEvent(): Map<String, String> {
        // With ids 9999999999 and 5, the new id is 10000000000; keys from getNewDefaultType
        // replace matching keys here.
        return mapOf(
            "_id" to (events.maxOf { it["_id"]?.toLong() ?: 1L } + 1).toString(),
            "data2" to 1.toString(),
            "data1" to "",
            "data3" to "",
            "isShow" to 1.toString()
        ) + Util.getNewDefaultType(types, events, 1)
    }

    override fun mapNewHash(): List<Map<String, String>> {
        // Rows without isShow count as -1 and are dropped.
        val filterList = Util.getFilterList(events) { (it["isShow"]?.toInt() ?: -1) > 0 }
        return filterList.map {
            // A missing data1 or data2 becomes the text "null" before hashing.
            val data2 = it["data2"].toString()
            val data1 = it["data1"].toString()
            val hashId = Util.generateHashId(data1, data2, null)
            it + mapOf("hash_id" to hashId)
        }
    }
}
