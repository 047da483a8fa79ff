/*
 * Holds imm entries as string maps along with selectable types, builds new blank entries, and
 * supplies hashed copies of the visible entries through HashDataState.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.imm

import com.dalnelia.tran.newcontacts.screens.editcontact.components.HashDataState
import com.dalnelia.tran.newcontacts.util.Util

/**
 * The default single entry has isShow "-1", so it stays hidden and mapNewHash leaves it out.
 */
data class ImmUIState (
    val imms:List<Map<String, String>> = listOf(mapOf("_id" to "9999999999",
        "data2" to "1", "data1" to "", "data3" to "", "isShow" to "-1")
    ),
        val types:List<Pair<String, Int>> = emptyList(),
        val originalImms: List<Map<String, String>> = emptyList()
) : HashDataState {
        // Builds a new visible entry whose id follows the highest existing one
        fun addEmptyImm(): Map<String, String> {
                // An entry without "_id" counts as 1; with only the default entry, 9999999999
                // gives the new id 10000000000.
                val maxId = imms.maxOf { it["_id"]?.toLong() ?: 1L }
                return mapOf("_id" to (maxId + 1).toString(),
                "data2" to "1", "data1" to "", "data3" to "", "isShow" to "1") + Util.getNewDefaultType(types, imms, 2)
        }

        override fun mapNewHash(): List<Map<String, String>> {
                return Util.getFilterList(imms) {
                        val isShowInt = it["isShow"]?.toInt() ?: -1
                        // A missing isShow counts as -1, so only entries explicitly marked
                        // positive get hashed.
                        isShowInt > 0
                }.map {
                        val type = it["data2"].toString()
                        val number = it["data1"].toString()
                        // The hash comes from data1 and data2 and is stored under "hash_id".
                        it + mapOf("hash_id" to Util.generateHashId(number, type, null))
                }
        }
}
