/*
 * Builds a tab view whose header shows the current tab name between its neighbours, with a
 * horizontal pager of page content below. TabHost owns the selected index and a PagerState. Header
 * taps change the index and scroll the pager. A collector on the pager's current page feeds swipes
 * back into the index. Both paths report the new page through fnOnPageSelect.
 */
package com.dalnelia.tran.newcontacts.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabHost(
    names: List<String>,
    defaultTab: Int = 1,
    fnOnPageSelect: (pageNumber: Int) -> Unit,
    content: @Composable() (PagerScope.(page: Int) -> Unit)
) {

    // defaultTab must be below names.size, because RowTexts reads list[selected] straight from
    // this value.
    var selectedTab by remember { mutableStateOf(defaultTab) }
    val coroutineScope = rememberCoroutineScope()
    // The pager state is remembered once with the starting tab, so the LaunchedEffect keyed on it
    // is not restarted on recomposition.
    var pagerStateHolder: PagerState by remember { mutableStateOf(PagerState(selectedTab)) }

    val onLeft: () -> Unit = {
        selectedTab--
        coroutineScope.launch {
            // The left button only appears when selectedTab > 0, so the decrement lands at 0 or
            // above. The clamp still keeps scrollToPage off negative pages. The scroll runs
            // asynchronously, so fnOnPageSelect fires before it finishes.
            pagerStateHolder.scrollToPage(if (selectedTab >= 0) selectedTab else 0)
        }
        fnOnPageSelect(selectedTab)
    }

    val onRight: () -> Unit = {
        selectedTab++
        coroutineScope.launch {
            // No upper clamp is applied here. RowTexts shows the right button only when a next
            // name exists.
            pagerStateHolder.scrollToPage(selectedTab)
        }
        fnOnPageSelect(selectedTab)
    }

    // Keep the selected tab in sync when the pager is swiped
    LaunchedEffect(key1 = pagerStateHolder) {
        // snapshotFlow emits each time currentPage changes. After a header tap the pager arrives
        // at the page selectedTab already holds, so the check skips a second callback. For
        // example, at tab 2, tapping right sets 3 and reports 3, and the pager then reaching 3
        // reports nothing.
        snapshotFlow { pagerStateHolder.currentPage }.collect { page ->
            if (selectedTab != page) {
                selectedTab = page
                fnOnPageSelect(selectedTab)
            }
        }
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RowTexts(list = names, onLeft = onLeft, onRight = onRight, selected = selectedTab)
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // The pager sits in a single item, and fillParentMaxHeight gives it the LazyColumn's
            // viewport height, since lazy items are otherwise measured without a height bound.
            item {
                with(pagerStateHolder) {

                    MyTabs(
                        items = names,
                        page = this,
                        content = content,
                        modifier = Modifier.fillParentMaxHeight(),
                    )
                }
            }
        }

    }

}

@ExperimentalPagerApi
@Composable
fun MyTabs(
    items: List<String>,
    page: PagerState,
    content: @Composable() (PagerScope.(page: Int) -> Unit),
    modifier: Modifier
) {
    // One page is created per name, and content receives the page index to draw.
    HorizontalPager(
        count = items.size,
        modifier = modifier,
        state = page,
        content = content
    )

}

@Composable
fun RowTexts(list: List<String>, onLeft: () -> Unit, onRight: () -> Unit, selected: Int = 0) {
    val prevNotNull: Boolean
    val nextNotNull: Boolean
    // With three names, selected 0 gives no previous button and a next button. Selected 2 gives a
    // previous button and no next button.
    prevNotNull = selected > 0
    nextNotNull = selected < list.size - 1

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The three equal-weight columns split the row into thirds: the previous name on the left,
        // the current name centred, and the next name on the right.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (prevNotNull) TextButton(
                onClick = onLeft,
                modifier = Modifier.padding(start = 8.dp)
            ) {
                // Neighbour names are drawn with primaryVariant at 30% alpha, which sets them
                // apart from the current name.
                Text(
                    text = list[selected - 1],
                    color = MaterialTheme.colors.primaryVariant.copy(alpha = 0.3f),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.h5
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The centre button has an empty click handler, so it only displays the current tab's
            // name.
            TextButton(onClick = {}, modifier = Modifier) {
                Text(
                    text = list[selected],
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.h5
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) { //end
            if (nextNotNull) TextButton(
                onClick = onRight,
                modifier = Modifier.padding(end = 8.dp)
            ) {
                Text(
                    text = if (selected < list.size-1) list[selected + 1] else "",
                    color = MaterialTheme.colors.primaryVariant.copy(alpha = 0.3f),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.h5
                )
            }
        }

    }

}
