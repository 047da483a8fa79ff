/*
 * Turns a tapped group row, given as a string map, into its title and id and passes both to
 * Util.verboseLog; it keeps no state.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.group

import androidx.lifecycle.ViewModel
import com.dalnelia.tran.newcontacts.util.Util
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class GroupViewModel @Inject constructor() : ViewModel() {

    /**
     * A missing key yields the text "null" rather than an exception, because calling toString on a
     * null value returns that string.
     */
    private fun getGroupTitle(map: Map<String, String>): String = map["title"].toString()
    private fun getGroupId(map: Map<String, String>): String = map["_id"].toString()

    fun onEvent(event: GroupEvent) {

        when (event) {
            is GroupEvent.OnClick -> {
                val groupTitle = getGroupTitle(event.it)
                val groupId = getGroupId(event.it)
                Util.verboseLog("$groupTitle  $groupId")
            }
        }
    }

    sealed class GroupEvent {
        data class OnClick(val it: Map<String, String>) : GroupEvent()
    }
}
