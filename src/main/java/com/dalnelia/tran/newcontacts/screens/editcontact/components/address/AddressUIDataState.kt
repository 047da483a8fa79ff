/*
 * Holds the address rows being edited, an untouched copy and the type choices, and builds new rows
 * and hashed, display-ready versions of the visible rows.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.address

import com.dalnelia.tran.newcontacts.screens.editcontact.components.HashDataState
import com.dalnelia.tran.newcontacts.util.Util

data class AddressUIDataState(
    val address: List<Map<String, String>> = emptyList(),
    val originalAddress: List<Map<String, String>> = emptyList(),
    val types: List<Pair<String, Int>> = emptyList()
) : HashDataState {
    /**
     * The new _id is one past the largest existing _id, where a row without one counts as 1; ids 3
     * and 7 give 8.
     */
    fun addEmptyAddress(): Map<String, String> = emptyAddress
        .plus("_id" to  (address.maxOf { it["_id"]?.toLong() ?: 1L } + 1L).toString())
        .plus(Util.getNewDefaultType(types, address, 1))

    /**
     * Only rows whose isShow value is above zero are kept; a missing isShow counts as -1, so that
     * row is dropped.
     */
    override fun mapNewHash(): List<Map<String, String>> = Util
        .getFilterList(address) { (it["isShow"]?.toInt() ?: -1) > 0 }
        .map { address ->
            // Multi-line display text built from the structured address fields
            val newData1 =
                if (listOf("data4", "data7", "data8", "data9", "data10").all { address[it].isNullOrBlank() }) ""
                else "${address["data4"]}\n${address["data7"]}, ${address["data8"]} ${address["data9"]}\n${address["data10"]}"
            // Later map entries win, so data1 is replaced by the built text, and the hash depends
            // on that text plus data2.
            address + mapOf("hash_id" to Util.generateHashId(newData1, address["data2"].toString(), null)) + mapOf("data1" to newData1)
        }
}
