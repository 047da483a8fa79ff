/*
 * Builds the contact search screen: a header row with a back button and a title, then a search row
 * and a list of matching contacts. SearchLayout keeps the typed query in local Compose state,
 * seeded once from the view model's searchState. Every edit, each cancel tap and each result tap
 * is forwarded to the view model as a SearchEvent. The same local query string feeds
 * SearchContactList, and tapping a result opens the contact detail screen using that row's "_id"
 * value.
 */
package com.dalnelia.tran.newcontacts.screens.search

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.IndicatingIconButton
import com.dalnelia.tran.newcontacts.components.SearchContactList
import com.dalnelia.tran.newcontacts.theme.LocalAppNavController
import com.dalnelia.tran.newcontacts.theme.MyPrimaryContainer
import com.dalnelia.tran.newcontacts.util.Screen
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun SearchContact() {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(start = 16.dp, end = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The nav controller comes from the LocalAppNavController composition local, so
                // this screen needs a provider of that local above it in the tree; navigateUp pops
                // back to the previous destination.
                val controller = LocalAppNavController.current
                // The ripple is unbounded with a 24dp radius, so the press effect can spread past
                // the icon's bounds, and it is drawn in the theme's error color.
                IndicatingIconButton(
                    onClick = { controller.navigateUp() },
                    indication = ripple(
                        bounded = false,
                        color = MaterialTheme.colors.error,
                        radius = 24.dp
                    )
                ) {
                    Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                }

                // The title is limited to one line and ellipsized, so a long translation cannot
                // push the header past its fixed 48dp height.
                Text(
                    text = LocalContext.current.getString(R.string.search),
                    style = MaterialTheme.typography.body1,
                    color = MaterialTheme.colors.primary,
                    modifier = Modifier.padding(start = 16.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // SearchLayout is called without a model, so it gets its view model from hiltViewModel
        // through its default parameter.
        SearchLayout()
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchLayout(model: SearchViewModel = hiltViewModel()) {
    // The StateFlow is collected as Compose state, so each new emission recomposes this function.
    val searchState by model.searchState.collectAsState()
    // remember has no keys, so searchState seeds the field only on first composition; later
    // emissions do not overwrite what the user has typed.
    var searchQuery by remember {
        mutableStateOf(Util.toTxt(searchState))
    }
    val controller = LocalAppNavController.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field takes 80% of the row width and leaves the rest to the cancel button. For
        // example, a 360dp-wide screen less 32dp of padding leaves a 328dp row, so the field is
        // about 262dp wide.
        Surface(
            modifier = Modifier.fillMaxWidth(fraction = 0.8f),
            shape = RoundedCornerShape(8.dp)
        ) {
            // One interaction source is shared by the text field and its decoration box, so the
            // decoration reacts to focus and presses on this same field.
            val interactionSource = remember {
                MutableInteractionSource()
            }
            // onValueChange sets the local state before sending OnSearching with the same text, so
            // the list below and the view model see identical query strings.
            BasicTextField(
                value = searchQuery,
                onValueChange = {
                    searchQuery = it
                    model.onEvent(SearchViewModel.SearchEvent.OnSearching(txt = it))
                },
                modifier = Modifier.background(MyPrimaryContainer),
                enabled = true,
                textStyle = MaterialTheme.typography.body1.copy(
                    MaterialTheme.colors.onBackground
                ),
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(MaterialTheme.colors.onBackground),
                decorationBox = { innerTextField ->
                    TextFieldDefaults.TextFieldDecorationBox(
                        value = searchQuery,
                        innerTextField = innerTextField,
                        enabled = true,
                        singleLine = true,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSource,
                        contentPadding = PaddingValues(8.dp)
                    )
                }
            )
        }
        Box(contentAlignment = Alignment.TopStart) {
            // Cancel clears the local text and also sends Cancel, which keeps the field, the list
            // and the view model in step.
            TextButton(
                onClick = {
                    searchQuery = ""
                    model.onEvent(SearchViewModel.SearchEvent.Cancel)
                },
                modifier = Modifier,
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colors.primary)
            ) {
                // The label uses the platform's built-in cancel string rather than an app
                // resource.
                Text(text = stringResource(id = android.R.string.cancel))
            }
        }
    }
    // Each result row arrives as a map keyed by column name. Navigation uses "_id" as a string,
    // while the log and the click event parse it to a Long and fall back to 0 when the key is
    // absent. The app navigates first and sends the event to the view model after.
    SearchContactList(searchQuery = searchQuery, onContactClick = {
        controller.navigate(Screen.ContactDetail.withArgs(it["_id"].toString()))
        Util.verboseLog((it["_id"]?.toLong() ?: 0L).toString() + " " + it["display_name"])

        model.onEvent(SearchViewModel.SearchEvent.SearchResultOnClick(contactId = it["_id"]?.toLong() ?: 0L))
    })
}
