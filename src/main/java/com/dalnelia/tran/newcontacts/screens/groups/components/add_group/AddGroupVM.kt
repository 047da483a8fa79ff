/*
 * Adds a contact group for an account off the main thread and exposes the outcome as state. The
 * screen sends AddGroupEvent values to onEvent, which launches the repository call and stores its
 * ResultAp in the state flow that the screen collects.
 */
package com.dalnelia.tran.newcontacts.screens.groups.components.add_group

import android.accounts.Account
import dagger.hilt.android.lifecycle.HiltViewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.repository.groups.GroupRepository

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class AddGroupVM @Inject constructor(private val groupRepository: GroupRepository) : ViewModel() {
    /**
     * Starts with no result, so collectors see nothing before a group is added.
     */
    private val _groupState = MutableStateFlow(AddGroupUIState())

    /**
     * Read-only view of the mutable state, so only this class writes results.
     */
    val groupUIState: StateFlow<AddGroupUIState> = _groupState
    fun onEvent(event: AddGroupEvent) {
        when (event) {
            is AddGroupEvent.AddGroup -> {
                addGroupEvent(event.account, event.newName)
            }
        }
    }

    private fun addGroupEvent(account: Account, newName: String) {
        // Runs in viewModelScope, so the work is cancelled if the view model is cleared; each call
        // replaces the previous result, and when adds overlap the last one to finish wins.
        viewModelScope.launch {


            val resultAddGroup =
                withContext(Dispatchers.IO) { groupRepository.adNewGroup(account, newName) }

            _groupState.update {
                it.copy(
                    result = resultAddGroup
                )
            }
        }


    }

    data class AddGroupUIState(
        val result: ResultAp<Map<String, String>, Exception>? = null
    )

    sealed class AddGroupEvent {
        data class AddGroup(val account: Account, val newName: String) : AddGroupEvent()
    }
}
