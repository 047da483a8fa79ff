/*
 * Hilt ViewModel behind a language picker. It builds a list of (resource entry name, label) pairs
 * from string resources and exposes them through a StateFlow, together with a list-visibility flag
 * and the current language label. Picking a language applies it through AppCompatDelegate's
 * per-app locales. It then recomputes the current label by matching the applied locale tags
 * against the entry names. The init block fills the list and label once at creation.
 */
package com.dalnelia.tran.newcontacts.components.settings.language

import androidx.appcompat.app.AppCompatDelegate
import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChooseLanguageVM @Inject constructor(private val applicationRepo: ApplicationRepo) :
    ViewModel() {
    /**
     * Only this class writes the state; uiState exposes it read-only.
     */
    private val _uiState = MutableStateFlow(ChooseLanguageDataState())
    /**
     * Entry order here is the order of the pairs in the state. Labels are resolved once with
     * getString at construction, so they stay in the locale that was active when this ViewModel
     * was created.
     */
    private val languages = listOf(
        R.string.system_lang,
        R.string.en,
        R.string.zh,
        R.string.ja,
        R.string.ko,
        R.string.da,
        R.string.de,
        R.string.fr,
        R.string.nl,
        R.string.es,
        R.string.vi,
        R.string.ar,
        R.string.el,
        R.string.fa,
        R.string.iw,
        R.string.`in`,
        R.string.km,
        R.string.lo
    ).map {
        // getResourceName gives "package:type/entry", so index 1 is the entry name, e.g.
        // "com.dalnelia.tran.newcontacts:string/vi" becomes "vi", used as the language tag.
        val tmp =
            applicationRepo.application.resources.getResourceName(it).split("/")
        // The first value is the tag passed to changeAppLanguage, and the second is the label
        // shown to the user.
        tmp[1] to applicationRepo.application.getString(it)
    }

    init {
        // Replaces the defaults (an empty list and "-") with the real list and current label.
        viewModelScope.launch {
            getCurrentLanguage()
        }
    }

    val uiState: StateFlow<ChooseLanguageDataState>
        get() = _uiState

    private fun changeAppLanguage(languageCode: String) {
        // The system_lang entry name acts as a marker, not a real tag. An empty locale list makes
        // the app follow the system locale again.
        if (languageCode == applicationRepo.application.resources.getResourceEntryName(R.string.system_lang))
        // Change app language to system language
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        else {
            // languageCode = "vi", "en", etc., depending on the language selected by user
            val appLocale: LocaleListCompat =
                LocaleListCompat.forLanguageTags(languageCode)
            // Call this to set the app locale
            AppCompatDelegate.setApplicationLocales(appLocale)
        }
        // Re-reads the locales just applied so currentLanguage reflects the new choice.
        getCurrentLanguage()
    }

    private fun getCurrentLanguage() {
        // Matches when the applied tags equal an entry name, as written or in normalized form;
        // empty tags (following the system) match system_lang. Otherwise the English label is shown.
        val tags = AppCompatDelegate.getApplicationLocales().toLanguageTags()
            .ifEmpty { applicationRepo.application.resources.getResourceEntryName(R.string.system_lang) }
        val currentLanguage =
            languages.find {
                // For example, applied tags "vi" match the entry "vi". A list with several tags,
                // such as "vi,en", matches no entry and falls back to the English label.
                it.first == tags || LocaleListCompat.forLanguageTags(it.first).toLanguageTags() == tags
            }
                ?.second ?: applicationRepo.application.getString(
                R.string.en
            )
        // copy keeps showListLanguage as it was.
        _uiState.update {
            it.copy(
                languages = languages,
                currentLanguage = currentLanguage
            )
        }
    }

    /**
     * ShowListLanguageEvent only toggles list visibility. LanguageSelect uses only the tag half of
     * its pair.
     */
    fun onEvent(event: ChooseLanguageEvent) {
        if (event is ChooseLanguageEvent.ShowListLanguageEvent) {
            _uiState.update { it.copy(showListLanguage = event.show) }
        } else if (event is ChooseLanguageEvent.LanguageSelect) {
            changeAppLanguage(event.selectLanguage.first)
        }
    }

    /**
     * The defaults hold only until the init block's first update.
     */
    data class ChooseLanguageDataState(
        val languages: List<Pair<String, String>> = listOf(),
        val showListLanguage: Boolean = false,
        val currentLanguage: String = "-"
    )

    sealed class ChooseLanguageEvent {
        class ShowListLanguageEvent(val show: Boolean) : ChooseLanguageEvent()
        class LanguageSelect(val selectLanguage: Pair<String, String>) : ChooseLanguageEvent()
    }
}
