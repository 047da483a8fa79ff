/*
 * Holds the settings screen's state in one StateFlow and keeps it in step with stored preferences.
 * On construction it reads the saved appearance, last sync time, theme color and font increase
 * from UserSettingRepository, and the periodic sync interval from ApplicationRepo. It fills the
 * state from these values and sets initDone last. After that, onEvent handles each user action by
 * updating the state at once and writing the new value back to its store in a coroutine on
 * viewModelScope. The keys written in onEvent are the same keys read in init, so a change is
 * restored on the next construction.
 */
package com.dalnelia.tran.newcontacts.screens.settings

import android.content.res.Configuration
import androidx.compose.material.Colors
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.util.Constants
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import com.dalnelia.tran.newcontacts.util.Util
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class SettingViewModel @Inject constructor(
    private val applicationRepo: ApplicationRepo,
    private val userSettingRepo: UserSettingRepository
) : ViewModel() {

    /**
     * Each branch that changes state updates _uiState before or alongside launching the write, so
     * the screen shows the new choice without waiting for storage.
     */
    fun onEvent(event: SettingEvent) {
        when (event) {
            is SettingEvent.ThemeColorSelectEvent -> {
                _uiState.update {
                    it.copy(themeColor = event.colors)
                }
                // Only the primary color's packed value is stored, as a decimal string; init finds
                // the whole theme again by comparing this string with each theme's light and dark
                // primary.
                val toString = event.colors.primary.value.toString()
                viewModelScope.launch {
                    userSettingRepo.put("save_color", toString)
                }
            }

            is SettingEvent.IncreaseFontSize -> {
                val increase = event.increase
                _uiState.update {
                    it.copy(increaseFontSize = increase)
                }
                viewModelScope.launch {
                    // Stored as an Int and read back in init with getInt and a default of 0.
                    userSettingRepo.put("increase_font_size", increase)
                }
            }

            is SettingEvent.SyncIntervalSelect -> {
                _uiState.update {
                    it.copy(syncInterval = event.interval)
                }
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        // This setting goes through ApplicationRepo, not UserSettingRepository,
                        // and init reads it back with getPeriodicSyncTimeInHour.
                        applicationRepo.addPeriodicSyncTimeInHour(event.interval)
                    }
                }
            }

            // BuyMeCoffee changes neither state nor storage here.
            SettingEvent.BuyMeCoffee -> {}
            is SettingEvent.SetAppearance -> {
                // Saved under "appp_dark_mode", the key init reads; init treats "dark_mode" and
                // "auto_mode" specially and any other value as light.
                val appearance = event.appearance
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        userSettingRepo.put("appp_dark_mode", appearance)
                    }
                }
                _uiState.update {
                    it.copy(appearance = appearance)
                }
            }
        }
    }

    /**
     * The defaults are what the screen shows until init finishes: the blue light palette,
     * "auto_mode", interval 2, font increase 0 and initDone false.
     */
    data class SettingUIState(
        val themeColor: Colors = Constants.myBlue.lightPalette,
        val appearance: String = "auto_mode",
        val syncInterval: Int = 2,
        val lastSync: String = "",
        val isPurchased: Boolean = false,
        val increaseFontSize: Int = 0,
        val initDone: Boolean = false
    )

    /**
     * Each subtype has its own branch in onEvent.
     */
    sealed class SettingEvent {
        data class ThemeColorSelectEvent(val colors: Colors) : SettingEvent()

        data class SyncIntervalSelect(val interval: Int) : SettingEvent()
        data class IncreaseFontSize(val increase: Int) : SettingEvent()
        data class SetAppearance(val appearance: String) : SettingEvent()

        object BuyMeCoffee : SettingEvent()
    }

    /**
     * Must stay above the init block, because initializers and init run in source order and init
     * writes to this flow.
     */
    private val _uiState: MutableStateFlow<SettingUIState> = MutableStateFlow(SettingUIState())
    /**
     * A read-only view, so only this class can change the state.
     */
    val uiState: StateFlow<SettingUIState> get() = _uiState

    init {
        viewModelScope.launch {
            // The four reads run one after another on the IO dispatcher; appearance falls back to
            // "auto_mode" and font increase to 0 when nothing is stored.
            val appManually = withContext(Dispatchers.IO) {
                userSettingRepo.getString("appp_dark_mode", "auto_mode")
            }
            val lastSync = withContext(Dispatchers.IO) {
                userSettingRepo.getString("last_sync_time_long")
            }
            val valueSaveColor = withContext(Dispatchers.IO) {
                userSettingRepo.getString("save_color")
            }

            val fontSize = withContext(Dispatchers.IO) {
                userSettingRepo.getInt("increase_font_size", 0)
            }
            // The saved color may be either the light or the dark primary color of a theme
            val colors = Constants.listMyColor.find {
                it.getPrimary(false).value.toString() == valueSaveColor ||
                        it.getPrimary(true).value.toString() == valueSaveColor
            }

            // With no match, for example when no color was saved, themeColor keeps its default.
            // Otherwise "dark_mode" picks the dark palette, "auto_mode" follows the night-mode bit
            // of the current configuration, and any other value picks the light palette.
            if (colors != null) {
                Util.verboseLog(colors)
                _uiState.update { state ->
                    state.copy(
                        themeColor =
                        when (appManually) {
                            "dark_mode" -> colors.darkPalette
                            "auto_mode" -> if ((applicationRepo.application.resources.configuration.uiMode and
                                        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                            ) colors.darkPalette else colors.lightPalette
                            else -> colors.lightPalette
                        }
                    )
                }
            }

            // On MyError, syncInterval keeps its default of 2; on MySuccess the value is converted
            // to Int.
            when (val timeSync = applicationRepo.getPeriodicSyncTimeInHour()) {
                is MySuccess -> {
                    _uiState.update { state ->
                        state.copy(syncInterval = timeSync.value.toInt())
                    }
                }
                is MyError -> {}
            }

            // Applied whether or not a saved color matched.
            _uiState.update {
                it.copy(appearance = appManually, lastSync = lastSync, increaseFontSize = fontSize)
            }
            // Set in a separate update after all other fields, so anything waiting on initDone
            // sees the loaded values.
            _uiState.update {
                it.copy(initDone = true)
            }
        }
    }
}
