/*
 * Keeps the screen state for choosing whether contact names sort by first or last name. On
 * creation it loads the saved choice from the user settings store and saves a new choice back when
 * the user picks one. The UI reads uiState and sends SortNameEvent values to onEvent, which either
 * shows or hides the chooser dialog or records a selection.
 */
package com.dalnelia.tran.newcontacts.components.settings.sort_name_by

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SortNameVM @Inject constructor(
    private val applicationRepo: ApplicationRepo,
    private val userSettingRepository: UserSettingRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(SortNameDataState())
    val uiState: StateFlow<SortNameDataState> = _uiState

    // use string res
    private val listSortOpts = listOf(
        Pair(applicationRepo.application.getString(R.string.sort_by_firstname), 0),
        Pair(applicationRepo.application.getString(R.string.sort_by_lastname), 1)
    )

    init {
        viewModelScope.launch {
            // Reads the same key that onEvent writes, and falls back to 0 (first name) when
            // nothing is stored.
            val sort = userSettingRepository.getInt("sort_name_format", 0)
            // first throws if the stored value matches neither option's number.
            val currentSortName = listSortOpts.first { it.second == sort }

            _uiState.update { state ->
                state.copy(
                    sortNameChoices = listSortOpts,
                    currentSortName = currentSortName
                )
            }
        }

    }

    fun onEvent(event: SortNameEvent) {
        when (event) {
            is SortNameEvent.ShowSortNameList -> {
                _uiState.update { it.copy(showSortNameDialog = event.isShow) }
            }
            is SortNameEvent.OnChooseSortName -> {
                // The state changes before the save runs, so the dialog closes and shows the new
                // choice without waiting for storage.
                _uiState.update { it.copy(showSortNameDialog = false, currentSortName = event.select) }
                viewModelScope.launch {
                    userSettingRepository.put("sort_name_format", event.select.second)
                }

            }
        }
    }

    /**
     * currentSortName stays null until the load started in init completes.
     */
    data class SortNameDataState(
        val sortNameChoices: List<Pair<String, Int>> = emptyList(),
        val showSortNameDialog : Boolean = false,
        val currentSortName: Pair<String, Int>? = null
    )

    sealed class SortNameEvent {
        data class ShowSortNameList(val isShow: Boolean) : SortNameEvent()
        data class OnChooseSortName(val select: Pair<String, Int>) : SortNameEvent()
    }

}
