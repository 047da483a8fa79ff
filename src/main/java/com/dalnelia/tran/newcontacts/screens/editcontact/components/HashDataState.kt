/*
 * Declares a contract for producing a list of string-keyed maps.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components

interface HashDataState {
    fun mapNewHash(): List<Map<String, String>>
}
