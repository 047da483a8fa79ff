/*
 * Keeps one StateFlow of screen state for a contact group and turns UI events into repository
 * calls. On creation it starts two coroutines: one reads the list/grid setting off the main
 * thread, the other collects the group's contacts and writes successes into contacts and failures
 * into error. Events go through onEvent to private handlers. Delete and rename first publish
 * IsLoading, run the repository call on the IO dispatcher, then publish Complete with its result.
 * The group id and name are read from the SavedStateHandle.
 */
package com.dalnelia.tran.newcontacts.screens.group_detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MyState
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.repository.groupdetail.GroupDetailRepository
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import com.dalnelia.tran.newcontacts.util.Util
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update

@HiltViewModel
class GroupDetailViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val userSettingRepo: UserSettingRepository,
    private val groupDetailRepository: GroupDetailRepository,
) : ViewModel() {
    /**
     * All writes go through update, which applies each change atomically, so the coroutines
     * started here can write to the state without losing each other's changes.
     */
    private val _uiState = MutableStateFlow(GroupDetailUIState())
    val uiState: StateFlow<GroupDetailUIState>
        get() = _uiState

    init {
        // get viewStyle from userSettingRepository
        viewModelScope.launch {
            _uiState.update {
                it.copy(isListMode = withContext(Dispatchers.IO) { isListMode() })
            }
        }

        // get contacts from groupDetailRepository
        viewModelScope.launch {
            // distinctUntilChanged drops an emission equal to the one before it. collectLatest
            // cancels a still-running handler when a newer result arrives. Results that are
            // neither MySuccess nor MyError leave the state unchanged.
            groupDetailRepository.getGroupContacts(getGroupId())
                .flowOn(Dispatchers.IO) // specifies that the lambda expression will be executed on the I/O dispatcher
                .distinctUntilChanged()
                .collectLatest {
                    if (it is MySuccess) {
                        _uiState.update { value ->
                            value.copy(contacts = it.value)
                        }
                    } else if (it is MyError) {
                        _uiState.update { value ->
                            value.copy(error = it.error)
                        }
                    }
                }
        }

    }

    /**
     * Decoded again on every read. URLDecoder turns percent escapes and '+' into characters, so
     * "Close%20Friends" becomes "Close Friends".
     */
    val groupName: String get() =
        URLDecoder.decode(
            savedStateHandle.get<Any>("group_name").toString(),
            StandardCharsets.UTF_8.name()
        )

    /**
     * A missing "group_id" yields -1L. The id is re-read on every call rather than cached.
     */
    private fun getGroupId() =
        (savedStateHandle.get<Long>("group_id") ?: -1L)


    /**
     * The header is the first character of "display_name", uppercased with the default locale:
     * "alice" gives "A". A null contact, a missing name or an empty name returns early from let,
     * so the previous header stays.
     */
    private fun onStickyCharacterHeader(contact: Map<String, String>?) {
        viewModelScope.launch {
            contact?.let {
                val displayName = it["display_name"]
                Util.verboseLog(displayName)
                val headerCharacter = displayName?.firstOrNull()?.toString()
                    ?.uppercase(Locale.getDefault()) ?: return@let
                _uiState.update { value ->
                    value.copy(stickyCharacterHeader = headerCharacter)
                }
            }
        }
    }

    fun onEvent(event: GroupDetailEvent) {
        when (event) {
            is GroupDetailEvent.StickyCharacterHeader -> {
                onStickyCharacterHeader(event.contact)
            }

            is GroupDetailEvent.DeleteGroup -> {
                deleteGroup(getGroupId())
            }

            is GroupDetailEvent.RenameGroup -> {
                renameGroup(event.newName)

            }
        }
    }

    /**
     * The id is passed in by onEvent. Whatever the repository returns is wrapped unchanged in
     * Complete.
     */
    private fun deleteGroup(groupId: Long) {
        viewModelScope.launch {
            _uiState.update {
                it.copy(deleteResult = MyState.IsLoading)
            }
            val deleteResult = withContext(Dispatchers.IO) {
                groupDetailRepository.deleteGroup(groupId)
            }
            _uiState.update {
                it.copy(deleteResult = MyState.Complete(deleteResult))
            }
        }
    }

    /**
     * IsLoading is set on the calling thread before the coroutine starts, unlike deleteGroup,
     * which sets it inside the coroutine.
     */
    private fun renameGroup(newName: String) {
        _uiState.update {
            it.copy(renameResult = MyState.IsLoading)
        }
        viewModelScope.launch {
            val renameResult =
                withContext(Dispatchers.IO) { groupDetailRepository.renameGroup(getGroupId(), newName) }

            _uiState.update {
                it.copy(renameResult = MyState.Complete(renameResult))
            }
        }
    }

    /**
     * Called from init inside the IO context; true is passed as the default for "is_list".
     */
    private fun isListMode(): Boolean {
        return userSettingRepo.getBoolean("is_list", true)
    }

}
