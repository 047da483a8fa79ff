/*
 * Renders the body of the contact search screen from a SearchViewModel's state: a scrollable list
 * of matching contacts, a centered no-result message, or the recent-search list. SearchContactList
 * collects the view model's uiState and searchState and turns the current search object into a
 * keyword. It passes that keyword to each SearchListItem, which highlights it through
 * buildAnnotatedString and SearchContactName. While the result list scrolls, the view model
 * receives OnScrolling(true) and the soft keyboard is hidden; OnScrolling(false) follows when
 * scrolling ends. Contacts are maps read by the keys "display_name" and "search_hint", and a tap
 * hands the whole map to onContactClick.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.screens.search.SearchViewModel
import com.dalnelia.tran.newcontacts.screens.search.components.RecentSearchList
import com.dalnelia.tran.newcontacts.util.Util

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun SearchContactList(
    searchQuery: String,
    onContactClick: (Map<String, String?>) -> Unit,
    state: LazyListState = rememberLazyListState(),
    searchViewModel: SearchViewModel = hiltViewModel()
) {

    // collectAsState recomposes this function on every new uiState emission, so both lists below
    // always come from the same snapshot.
    val uiStateFlow = searchViewModel.uiState.collectAsState()
    val searchResultList = uiStateFlow.value.searchResultList
    val searchHistoryList = uiStateFlow.value.searchHistoryList

    val searchState = searchViewModel.searchState.collectAsState()
    // The highlight keyword comes from the view model's searchState, not from the searchQuery
    // parameter, which only decides whether the no-result message appears.
    val searchString = searchState.value.toSearchString()


    // Branch order matters: results win whenever any exist. With no results, a non-empty query
    // shows the message before history is considered. While a search is running and there are no
    // results, no branch matches and nothing is drawn.
    when {
        searchResultList.isNotEmpty() -> {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .padding(start = 8.dp, end = 8.dp),
                state = state
            ) {
                items(searchResultList) { item ->
                    SearchListItem(
                        keyword = searchString,
                        contact = item,
                        onContactClick = onContactClick
                    )
                }
            }


            // While the list scrolls, report it to the view model and hide the keyboard
            if (state.isScrollInProgress) {
                // This runs on every recomposition while the scroll is in progress, so the view
                // model may receive OnScrolling(true) several times in a row.
                searchViewModel.onEvent(
                    SearchViewModel.SearchEvent.OnScrolling(true)
                )

                val keyboardController = LocalSoftwareKeyboardController.current
                keyboardController?.hide()

                // Keyed on Unit, the effect enters composition once when scrolling starts. When
                // scrolling stops or the results become empty, this branch leaves composition and
                // onDispose sends OnScrolling(false), pairing every scroll with a closing event.
                DisposableEffect(Unit) {
                    onDispose {
                        searchViewModel.onEvent(
                            SearchViewModel.SearchEvent.OnScrolling(false)
                        )
                    }
                }
            }
        }
        // Example: isSearching false, query "ann", empty results gives the no-result text instead
        // of history.
        !uiStateFlow.value.isSearching && searchQuery.isNotEmpty() -> {
            Text(
                text = LocalContext.current.getString(R.string.no_search_research),
                style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.primary),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
        !uiStateFlow.value.isSearching && searchHistoryList.isNotEmpty() -> {
            RecentSearchList(contacts = searchHistoryList, onContactClick = onContactClick)
        }
    }



}


/**
 * NoSearch yields an empty keyword, and both search variants expose their search text unchanged.
 */
private fun SearchViewModel.SearchObject.toSearchString(): String {
    return when(this) {
        is SearchViewModel.SearchObject.NoSearch -> ""
        is SearchViewModel.SearchObject.TextSearch -> search
        is SearchViewModel.SearchObject.PhoneSearch -> search
    }
}


@Composable
internal fun SearchListItem(
    keyword: String,
    contact: Map<String, String?>,
    onContactClick: (Map<String, String?>) -> Unit
) {

    // toString on a missing or null map value yields the text "null" rather than failing.
    val name: String = contact["display_name"].toString()
    val searchHint: String = contact["search_hint"].toString()


    // The whole item, divider included, is one clickable area with a bounded ripple, and a tap
    // passes the unchanged contact map back.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = ripple(bounded = true, color = MaterialTheme.colors.secondary),
                onClick = {
                    Util.verboseLog("Click")
                    onContactClick(contact)
                }
            )
    ) {
        Row(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 8.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A fixed 48dp blank space sits before the text column.
            Spacer(
                modifier = Modifier.size(48.dp),
            )
            Column(
                modifier = Modifier
            ) {
                // When the name equals the hint under Util.equal, only the name is shown,
                // highlighted. Otherwise the plain name appears above the highlighted hint, for
                // example a matching phone number.
                if (Util.equal(name, searchHint)) {
                    SearchContactName(annotatedString = name.buildAnnotatedString(hint = keyword))
                } else {
                    ContactListName(name)
                    SearchContactName(annotatedString = searchHint.buildAnnotatedString(hint = keyword))
                }
            }
        }
        Divider(
            modifier = Modifier.padding(end = 24.dp),
            color = MaterialTheme.colors.secondaryVariant,
            thickness = 0.5.dp,
            startIndent = 64.dp,
        )
    }
}

// Highlights the first case-insensitive occurrence of the hint; plain style when it is absent
@Composable
internal fun String.buildAnnotatedString(hint: String): AnnotatedString {

    val builder = AnnotatedString.Builder()
    // Both sides are lowercased so the match ignores case. Example: "Joanna" with hint "ANN" gives
    // firstIndex 2 and endIndex 5, so "ann" is colored.
    val firstIndex = this.lowercase().indexOf(hint.lowercase())
    val endIndex = firstIndex + hint.length

    builder.append(this)

    // A negative index means no match, so the whole string gets the plain body1 color instead.
    if (firstIndex < 0)
        builder.addStyle(
            SpanStyle(
                color = MaterialTheme.typography.body1.color,
                fontSize = MaterialTheme.typography.body1.fontSize
            ),
            0, this.length
        )
    else
        builder.addStyle(
            SpanStyle(
                color = MaterialTheme.colors.primary,
                fontSize = MaterialTheme.typography.body1.fontSize
            ), firstIndex, endIndex
        )


    return builder.toAnnotatedString()
}

@Composable
internal fun SearchContactName(annotatedString: AnnotatedString) {

    // The annotated spans override the body1 style only where they set color or size.
    Text(
        text = annotatedString,
        modifier = Modifier,
        style = MaterialTheme.typography.body1,
        textAlign = TextAlign.Center
    )

}
