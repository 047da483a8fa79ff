/*
 * Holds the state of a name-format setting screen and saves the user's choice. On creation it
 * reads a stored integer code, matches it to one of two localized label-and-code pairs, and
 * publishes the choices and the current pair through one state flow. onEvent either opens or
 * closes the choice dialog or records a new choice. Until the startup read finishes, the choices
 * are empty and the current format is null.
 */
package com.dalnelia.tran.newcontacts.components.settings.name_format

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NameFormatVM @Inject constructor(
    private val applicationRepo: ApplicationRepo,
    private val userSettingRepository: UserSettingRepository
): ViewModel() {

    /**
     * Each change publishes a new copy, so observers always receive a whole state.
     */
    data class NameFormatDataState (
        val nameFormatChoices: List<Pair<String, Int>> = emptyList(),
        val showFormatNameDialog: Boolean = false,
        val currentNameFormat: Pair<String, Int>? = null
    )

    sealed class NameFormatEvent {
        data class ShowFormatNameList (val isShow: Boolean): NameFormatEvent()
        data class OnChooseNameFormat (val select: Pair<String, Int>): NameFormatEvent()
    }

    private val _uiState = MutableStateFlow(NameFormatDataState())
    /**
     * Read-only view of the mutable flow, so only this class changes the state.
     */
    val uiState: StateFlow<NameFormatDataState> get() = _uiState

    /**
     * Must stay above the init block, because property initializers and init run in declaration
     * order and init reads this list.
     */
    private val listNameFormat = listOf(
        applicationRepo.getApplication().resources.getString(R.string.first_last) to 0,
        applicationRepo.getApplication().resources.getString(R.string.last_first) to 1
    )

    init {
        viewModelScope.launch {
            // The stored setting is the second value of one of the format pairs
            val nameFormatIndex = userSettingRepository.getInt("name_format", 0)
            // The stored code must be 0 or 1, because first throws when no pair matches.
            listNameFormat.first { it.second == nameFormatIndex }.let { selectValue ->
                _uiState.update { old ->
                    old.copy(
                        nameFormatChoices = listNameFormat,
                        currentNameFormat = selectValue
                    )
                }
            }
        }
    }

    fun onEvent(event: NameFormatEvent) {
        when (event) {
            is NameFormatEvent.ShowFormatNameList -> {
                _uiState.update { old ->
                    old.copy(
                        showFormatNameDialog = event.isShow
                    )
                }
            }
            is NameFormatEvent.OnChooseNameFormat -> {
                val select = event.select
                // The state changes at once, before the save below has finished.
                _uiState.update { old ->
                    old.copy(
                        currentNameFormat = select
                    )
                }
                // Saving runs in its own coroutine, so onEvent returns without waiting. The stored
                // code, for example 1 for the last-first label, is read back on the next creation.
                viewModelScope.launch {
                    userSettingRepository.put("name_format", select.second)
                }
            }
        }
    }
}
