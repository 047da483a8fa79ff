package com.dalnelia.tran.newcontacts.screens.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.liftList
import com.dalnelia.tran.newcontacts.models.SearchHistory
import com.dalnelia.tran.newcontacts.repository.search.SearchRepository
import com.dalnelia.tran.newcontacts.util.UserSettingRepository
import com.dalnelia.tran.newcontacts.util.Util
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * debounce requires FlowPreview.
 */
@FlowPreview
@ExperimentalCoroutinesApi
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val searchRepository: SearchRepository,
    private val applicationRepo: ApplicationRepo,
    private val userSettingRepo: UserSettingRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(SearchUIState())
    val uiState: StateFlow<SearchUIState>
        get() = _uiState

    private var _isScrolling: Boolean = false

    sealed class SearchEvent(){
        object Cancel: SearchEvent()
        data class OnSearching(val txt: String): SearchEvent()
        data class SearchResultOnClick(val contactId: Long): SearchEvent()
        data class OnScrolling(val isScroll: Boolean): SearchEvent()
    }

    fun onEvent(event: SearchEvent){
        when(event){
            is SearchEvent.Cancel -> cancelAndShowSearchHistory()
            is SearchEvent.OnSearching -> onSearch(event.txt)
            is SearchEvent.SearchResultOnClick -> addSearchHistory(event.contactId)
            is SearchEvent.OnScrolling -> _isScrolling = event.isScroll
        }
    }

    /**
     * When the search result clicked i.e a Contact is selected
     * call this function to add a search history item to the list
     *
     * Flow:
     * User click on a search result
     * -> this function is called to add search history
     */
    private fun addSearchHistory(contactId: Long) {
        // Fire-and-forget write. searchHistoryList is only loaded in init, so the new entry does
        // not appear until the next ViewModel.
        viewModelScope.launch(Dispatchers.IO) {
            userSettingRepo.addSearchHistory(
                SearchHistory(
                    contactId = contactId
                )
            )
        }
    }

    data class SearchUIState(
        val searchHistoryList: List<Map<String, String>> = emptyList(),
        val searchResultList: List<Map<String, String>> = emptyList(),
        val searchTxt: SearchObject = SearchObject.NoSearch,
        val isSearching: Boolean = false,
    )

    // A mutable flow containing the current search object
    private val _searchFlow = MutableStateFlow<SearchObject>(SearchObject.NoSearch)

    // publishing a read-only search object flow
    val searchState: StateFlow<SearchObject>
        get() = _searchFlow

    private fun onSearch(txt: String) {
        viewModelScope.launch {
            // check if search txt is empty
            // if yes then return early
            // otherwise send to searchFlow
            if (txt.isEmpty()) {
                _searchFlow.value = SearchObject.NoSearch
                _uiState.update {
                    it.copy(
                        searchResultList = emptyList(),
                        isSearching = false
                    )
                }
                return@launch
            }

            _searchFlow.emit(txt.toSearchObject())
            _uiState.update { it.copy(searchTxt = txt.toSearchObject(), isSearching = true) }
        }

    }

    private fun cancelAndShowSearchHistory() {
        // The search flow is reset too, so the same text typed again is searched again.
        _searchFlow.value = SearchObject.NoSearch
        _uiState.update { it.copy(searchResultList = emptyList(), searchTxt = SearchObject.NoSearch) }
    }

    /**
     * A search object can be either
     * [NoSearch], [TextSearch] or [PhoneSearch].
     * All the data will be carried with the [TextSearch]
     * or [PhoneSearch] object
     */
    sealed class SearchObject {
        object NoSearch : SearchObject()
        data class TextSearch(val search: String) : SearchObject()
        data class PhoneSearch(val search: String) : SearchObject()
    }

    private fun String.toSearchObject(): SearchObject {
        return when {
            this.isEmpty() -> SearchObject.NoSearch
            // Optional leading '+', an optional parenthesised 1–4 digit group, then only digits,
            // spaces, '-', '.', '/'. "(555) 123-4567" is a PhoneSearch, "Ann" a TextSearch, and
            // "+1 (555) 123" a TextSearch because a second '(' is not allowed.
            this.matches(Regex("^[+]*[(]{0,1}[0-9]{1,4}[)]{0,1}[-\\s\\./0-9]*$")) -> SearchObject.PhoneSearch(this)
            else -> SearchObject.TextSearch(this)
        }
    }

    /**
     * load the search history, then init a flow to search
     * with the debounce and save the search result to _uiState
     */
    init {
        viewModelScope.launch {
            val searchHistoryResult = withContext(Dispatchers.IO) {
                // Each stored history entry is resolved by its contactId; if liftList yields null,
                // the list falls back to empty below.
                liftList(
                    userSettingRepo
                        .getSearchHistories()
                        .map { it.contactId }
                        .map { searchRepository.getDataByRawId(it) },
                    { Util.verboseLog(it.toString()) }
                )
            }

            _uiState.update {
                it.copy(
                    searchHistoryList = searchHistoryResult ?: emptyList()
                )
            }
        }
        viewModelScope.launch {
            // Account types are read once, before collecting, and reused for every later query.
            val accountTypes = applicationRepo.getAccountTypes()

            // Keystrokes less than 200 ms apart collapse into the last one. Each settled query is
            // searched, also one equal to the previous (the same text typed again after a clear).
            // A clear or cancel (NoSearch) passes and empties the results, after any search still
            // running.
            val debouncedFlow = searchState
                .debounce(200L)
                .flowOn(Dispatchers.Default)

            debouncedFlow
                .map {
                    when (it) {
                        is SearchObject.NoSearch -> MyError("No value")
                        is SearchObject.TextSearch -> {
                            searchRepository.searchContact(accountTypes, it.search)
                        }
                        is SearchObject.PhoneSearch -> {
                            searchRepository.searchPhoneNumber(accountTypes, it.search)
                        }
                    }
                }
                .filterNotNull()
                .flowOn(Dispatchers.IO)
                .collect {
                    when (it) {
                        is MySuccess -> {
                            _uiState.update { uiState ->
                                uiState.copy(
                                    searchResultList = it.value,
                                    isSearching = false
                                )
                            }
                        }
                        is MyError -> {
                            // Clear old results on failure so they are not shown for the new
                            // query.
                            _uiState.update { uiState ->
                                uiState.copy(
                                    searchResultList = emptyList(),
                                    isSearching = false
                                )
                            }
                        }
                    }
                }
        }
    }
}
