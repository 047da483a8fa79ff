/*
 * Renders the contact details page: a top bar of actions above the scrolling body drawn by
 * Content, which shares the same view model and list state. Display data comes from the view
 * model's uiState flow, while two local flags control the overflow menu and the delete
 * confirmation dialog. Favorite and delete actions are sent to the view model as
 * ContactDetailEvent values. Deleting only asks the model; leaving the screen happens once uiState
 * reports isDeleted and GoBack is called with the navigation controller.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ConfirmDialog
import com.dalnelia.tran.newcontacts.components.FavoriteBorderIcon
import com.dalnelia.tran.newcontacts.components.FavoriteIcon
import com.dalnelia.tran.newcontacts.components.GoBack
import com.dalnelia.tran.newcontacts.components.IndicatingIconButton
import com.dalnelia.tran.newcontacts.theme.LocalAppNavController
import com.dalnelia.tran.newcontacts.util.Screen

/**
 * Entry point that calls Screen with its default arguments, so the view model comes from
 * hiltViewModel.
 */
@Composable
fun ContactDetailsScreen() {
    Screen()
}

/**
 * The model parameter defaults to a Hilt-provided ContactDetailsViewModel; passing one in replaces
 * that lookup.
 */
@Composable
fun Screen(
    model: ContactDetailsViewModel = hiltViewModel(),
) {
    // The list state is created here and handed to Content, so the scroll position is kept across
    // recompositions of this whole screen.
    val lazyState = rememberLazyListState()
    val controller = LocalAppNavController.current
    // collectAsState recomposes the screen on every new uiState emission; the icons and dialog
    // title below all read from it.
    val uiState by model.uiState.collectAsState()

    // Menu and dialog visibility use remember, not rememberSaveable, so both reset to hidden if
    // the screen is recreated.
    var isMenuVisible by remember { mutableStateOf(false) }
    var isDeleteConfirmDialogShow by remember {
        mutableStateOf(false)
    }

    // This check runs on every recomposition, so GoBack is called each time the screen recomposes
    // while isDeleted stays true.
    if (uiState.isDeleted) {
        GoBack(controller)
    }

    Column(Modifier.fillMaxSize()) {
        // SpaceBetween puts the back button at the left edge and the group of action buttons at
        // the right.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            IndicatingIconButton(
                {
                    controller.navigateUp()
                },
                Modifier.padding(end = 24.dp),
                indication = ripple(
                    bounded = false,
                    radius = 24.dp,
                    color = MaterialTheme.colors.secondary
                ),
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.baseline_arrow_back_24),
                    contentDescription = null
                )
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                IndicatingIconButton(
                    {
                        // The raw contact id is passed as a string under the key raw_contact_id;
                        // for example, id 42 becomes the map entry raw_contact_id to "42".
                        controller.navigate(
                            Screen.EditContact.withOptionalArgs(
                                mapOf("raw_contact_id" to uiState.rawContactId.toString())
                            ),
                        )

                    },
                    Modifier.padding(end = 24.dp),
                    indication = ripple(
                        bounded = false,
                        radius = 24.dp,
                        color = MaterialTheme.colors.secondary
                    ),
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.baseline_edit_24),
                        contentDescription = null
                    )
                }

                IndicatingIconButton(
                    {
                        // Sends the opposite of the current flag: if isFavorite is false, the
                        // event carries true. The icon changes only after the model emits a new
                        // uiState.
                        model.onEvent(
                            ContactDetailEvent.OnFavorite(
                                uiState.rawContactId, !uiState.isFavorite
                            )
                        )
                    }, Modifier.padding(end = 24.dp),
                    indication = ripple(
                        bounded = false,
                        radius = 24.dp,
                        color = MaterialTheme.colors.secondary
                    ),
                ) {
                    // The icon follows uiState and has no local toggle, so it shows the stored
                    // favorite state rather than the last click.
                    if (uiState.isFavorite) {
                        FavoriteIcon()
                    } else {
                        FavoriteBorderIcon()
                    }
                }

                Column {
                    // The dialog is composed only while the flag is set. The negative action hides
                    // the dialog and changes nothing else.
                    if (isDeleteConfirmDialogShow) {
                        ConfirmDialog(
                            content = stringResource(id = R.string.delete_contact),
                            title = uiState.displayName,
                            negativeFn = {
                                isDeleteConfirmDialogShow = false
                            }
                        ) {
                            // Confirming sends OnDelete and then clears both flags. Navigation
                            // does not happen here; it waits for the isDeleted check above.
                            model.onEvent(
                                ContactDetailEvent.OnDelete(
                                    uiState.rawContactId,
                                )
                            )
                            isDeleteConfirmDialogShow = false
                            isMenuVisible = false
                        }
                    }
                    IndicatingIconButton(
                        {
                            isMenuVisible = true
                        },
                        indication = ripple(
                            bounded = false,
                            radius = 24.dp,
                            color = MaterialTheme.colors.secondary
                        )
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.baseline_more_vert_24),
                            contentDescription = null
                        )
                    }
                    // The menu sits in the same Column as the more button, so it opens next to it.
                    // Tapping outside the menu calls the dismiss lambda, which hides it.
                    DropdownMenu(
                        isMenuVisible, {
                            isMenuVisible = false
                        },
                        Modifier.background(MaterialTheme.colors.background)
                    ) {
                        DropdownMenuItem(
                            {
                                // Opening the dialog also closes the menu, so the menu and the
                                // dialog never show at the same time.
                                isDeleteConfirmDialogShow = true
                                isMenuVisible = false
                            },
                            modifier = Modifier.background(MaterialTheme.colors.background)
                        ) {
                            Text(
                                stringResource(id = R.string.delete_contact),
                                style = MaterialTheme.typography.body1,
                            )
                        }
                    }
                }
            }
        }

        // Content is placed below the action bar and receives the same model and list state.
        Content(model, lazyState)
    }
}
