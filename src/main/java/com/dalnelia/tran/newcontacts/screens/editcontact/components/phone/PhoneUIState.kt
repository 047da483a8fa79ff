/*
 * Holds the edit screen's phone rows as string maps keyed by column names, along with the
 * selectable types and the rows as first loaded. The list starts with one blank row. addEmptyPhone
 * builds another blank row with the next numeric id, and mapNewHash gives each visible row a
 * hash_id built from its data1 and data2 values.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.phone

import android.provider.ContactsContract
import com.dalnelia.tran.newcontacts.screens.editcontact.components.HashDataState
import com.dalnelia.tran.newcontacts.util.Util

data class PhoneUIState(
    val phones: List<Map<String, String>> = listOf(mapOf("_id" to "9999999999", "data2" to "2", "data1" to "", "data3" to "", "isShow" to "1")),
    val types: List<Pair<String,Int>> = listOf(),
    val originalPhones: List<Map<String, String>> = listOf(),
): HashDataState{
    fun addEmptyPhone(): Map<String, String>{
        // The new id is one above the largest parsed "_id", and a row without one counts as 1; for
        // example, 9999999999 yields "10000000000".
        val id = (phones.maxOf { it["_id"]?.toLong() ?: 1 } + 1L).toString()
        val emptyPhone= mapOf("_id" to id, "data2" to "2", "data1" to "", "data3" to "", "isShow" to "1")
        return emptyPhone + Util.getNewDefaultType(types, phones, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
    }

    override fun mapNewHash(): List<Map<String, String>> {
        val listMap = mutableListOf<Map<String, String>>()
        phones.filter {
            // A missing "isShow" becomes -1, so only rows with a positive flag are kept.
            it["isShow"]?.toInt() ?: -1 > 0
        }.forEach { phone: Map<String, String> ->
            listMap.add(
                phone + mapOf(
                    "hash_id" to
                            Util.generateHashId(
                                phone["data1"].toString(),
                                phone["data2"].toString(),
                                null
                            )
                )
            )
        }
        return listMap.toList()
    }


}
