/*
 * Shows a settings row with a title and the current language, and opens a dropdown of languages
 * when the row is tapped. All state comes from the view model's uiState flow, and every user
 * action goes back to it through onEvent. Opening, dismissing and picking an entry each send an
 * event, and the next emitted state decides what this composable draws. No visibility or selection
 * is kept locally.
 */
package com.dalnelia.tran.newcontacts.components.settings.language

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * The view model defaults to a Hilt-provided instance, so callers normally pass only the title and
 * an optional modifier.
 */
@Composable
fun ChooseLanguageVM(
    title: String,
    modifier: Modifier = Modifier,
    vm: ChooseLanguageVM = hiltViewModel()
) {
    // collectAsState turns the flow into Compose state, so each new uiState emission recomposes
    // this function with fresh values.
    val ui = vm.uiState.collectAsState()
    val showListLanguage = ui.value.showListLanguage
    val languages = ui.value.languages

    val currentLanguage = ui.value.currentLanguage

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                // A tap anywhere in the row asks the view model to show the list; the dropdown
                // appears only once uiState reports showListLanguage as true.
                vm.onEvent(ChooseLanguageVM.ChooseLanguageEvent.ShowListLanguageEvent(true))
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(
                fontWeight = FontWeight.Bold
            )
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = currentLanguage,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.body2.copy(
                    color = MaterialTheme.colors.primary
                )
            )
            // The if decides whether the menu exists, so expanded can stay fixed at true; a
            // dismiss sends false and the menu disappears on the next state.
            if (showListLanguage) {
                androidx.compose.material.DropdownMenu(
                    expanded = true,
                    onDismissRequest = {
                        vm.onEvent(ChooseLanguageVM.ChooseLanguageEvent.ShowListLanguageEvent(false))
                    },
                    modifier = Modifier.background(MaterialTheme.colors.background)
                ) {
                    // Clicking an item sends LanguageSelect before the hide event, so the
                    // selection is reported first and the menu then closes.
                    languages.forEach { language ->
                        androidx.compose.material.DropdownMenuItem(
                            onClick = {
                                vm.onEvent(
                                    ChooseLanguageVM.ChooseLanguageEvent.LanguageSelect(
                                        language
                                    )
                                )
                                vm.onEvent(ChooseLanguageVM.ChooseLanguageEvent.ShowListLanguageEvent(false))
                            },
                            Modifier.background(MaterialTheme.colors.background)
                        ) {
                            // Only the second element of each language pair is displayed.
                            Text(
                                text = language.second,
                                style = MaterialTheme.typography.body2
                            )
                        }
                    }
                }

            }

        }

    }
}
