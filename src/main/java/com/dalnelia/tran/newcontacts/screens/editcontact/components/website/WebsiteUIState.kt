package com.dalnelia.tran.newcontacts.screens.editcontact.components.website

import com.dalnelia.tran.newcontacts.screens.editcontact.components.HashDataState
import com.dalnelia.tran.newcontacts.util.Util

/**
 * UI state holding the edited websites of a contact.
 */
data class WebsiteUIState(
    // website rows rendered by the UI
    val websites : List<Map<String, String>> = listOf(
        mapOf(
            // placeholder row, hidden until shown
            "_id" to "9999999999",
            "data2" to "5",
            "data1" to "",
            "data3" to "",
            "isShow" to "-1")
    ),

    // list of website's types to render dropdown item
    val types: List<Pair<String, Int>> = emptyList(),

    // original website data
    val originalWebsites: List<Map<String, String>> = emptyList()

): HashDataState {
    /**
     * New _id is the largest _id plus one, e.g. the placeholder 9999999999 yields 10000000000; a
     * row without _id counts as 1. Keys from getNewDefaultType replace these defaults.
     */
    fun addEmptyWebsite() : Map<String, String> = mapOf(
        "_id" to (this.websites.maxOf { it["_id"]?.toLong() ?: 1L } + 1 ).toString(),
        "data2" to "5",
        "data1" to "",
        "data3" to "",
        "isShow" to "1") + Util.getNewDefaultType(this.types , this.websites , 5)

    override fun mapNewHash(): List<Map<String, String>>{
        // Only rows with isShow above zero get a hash; missing isShow counts as -1.
        var res = Util.getFilterList(this.websites ) {
            (it["isShow"]?.toInt() ?: -1) > 0
        }

        res = res.map {
            val type = it["data2"].toString()
            val value = it["data1"].toString()
            it + mapOf("hash_id" to Util.generateHashId(value, type, null))
        }

        return res
    }

}
