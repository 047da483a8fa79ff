/*
 * Exposes the repository's group map to the UI as a read-only state flow. On creation it collects
 * the stream from getAllGroupsByAccount, running upstream work on the IO dispatcher, and copies
 * each successful result into the state's data field.
 */
package com.dalnelia.tran.newcontacts.screens.groups

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.repository.groups.GroupRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GroupScreenVM @Inject constructor(
    private val groupRepository: GroupRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(GroupUIState())
    val uiState: StateFlow<GroupUIState> = _uiState

    init {
        viewModelScope.launch {
            // distinctUntilChanged skips a result equal to the previous one, and collectLatest
            // cancels handling of a result once a newer one arrives.
            groupRepository.getAllGroupsByAccount().flowOn(Dispatchers.IO)
                .distinctUntilChanged().collectLatest { apResult ->
                    // Errors are ignored; only successful results update the state
                    if (apResult is MySuccess) {
                        // update swaps the value atomically, and copy keeps every other state
                        // field unchanged.
                        _uiState.update {
                            it.copy(
                                data = apResult.value
                            )
                        }
                    }
                }
        }
    }
}
