/*
 * Shows the contact editing form and wires its controls to an EditContactViewModel. The screen
 * reads the model's edit, account selection, name visibility and photo state flows as Compose
 * state, and sends user actions back as EditContactEvent values or display name events. A header
 * with close and save actions sits above the account chooser and a scrolling list of the photo,
 * name and field sections. Two launched effects watch state flags: they navigate to the saved
 * contact's detail screen or to the home screen, popping the current route. A save prompt dialog
 * and a dropdown of hidden name fields appear over the form when their flags allow.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.MyAdViews
import com.dalnelia.tran.newcontacts.components.MyAlertDialog2
import com.dalnelia.tran.newcontacts.image_chooser.ImageChooserActivityContract
import com.dalnelia.tran.newcontacts.screens.editcontact.components.accountchooser.AccountChooser
import com.dalnelia.tran.newcontacts.screens.editcontact.components.address.components.EditContactAddress
import com.dalnelia.tran.newcontacts.screens.editcontact.components.editheader.EditHeader
import com.dalnelia.tran.newcontacts.screens.editcontact.components.email.components.EditContactEmail
import com.dalnelia.tran.newcontacts.screens.editcontact.components.event.components.EditContactEventData
import com.dalnelia.tran.newcontacts.screens.editcontact.components.group.components.EditContactGroup
import com.dalnelia.tran.newcontacts.screens.editcontact.components.imm.components.EditContactIMM
import com.dalnelia.tran.newcontacts.screens.editcontact.components.name.DisplayNameEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.name.components.EditContactNameView
import com.dalnelia.tran.newcontacts.screens.editcontact.components.name.onDisplayNameEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.note.components.EditContactNote
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components.EditContactPhone
import com.dalnelia.tran.newcontacts.screens.editcontact.components.photo.EditContactPhoto
import com.dalnelia.tran.newcontacts.screens.editcontact.components.relation.components.EditContactRelation
import com.dalnelia.tran.newcontacts.screens.editcontact.components.website.components.EditContactWebsite
import com.dalnelia.tran.newcontacts.theme.LocalAppNavController
import com.dalnelia.tran.newcontacts.util.Screen

@Composable
fun EditContactScreen(
    model: EditContactViewModel = hiltViewModel()
) {
    val navController = LocalAppNavController.current
    // Reading value from collectAsState recomposes the whole screen each time editState emits, so
    // every flag used below is re-read on each emission.
    val state = model.editState.collectAsState().value
    val isEdit = state.isEdit
    val selectAccountUIState = model.selectAccountUIState.collectAsState().value
    // Name fields that are currently hidden and can be added from the menu
    val accountsHaveLabel = model.accountNameUIState.collectAsState().value.visibilityList.filter {
        // Only entries whose value is false are kept, so a map of {A=true, B=false} yields just B;
        // the keys are string resource ids, since the menu passes each key to stringResource.
        !it.value
    }
    // The launcher is remembered across recompositions, and a null result is ignored, so the
    // avatar only changes when the chooser returns a value.
    val chooseImageLauncher =
        rememberLauncherForActivityResult(contract = ImageChooserActivityContract()) {
            if (it != null) {
                model.onEvent(EditContactEvent.AvatarChooser.AvatarChooseEvent(it))
            }
        }
    val onClose = {
        model.onEvent(EditContactEvent.CloseContact)
    }
    val onSave = {
        model.onEvent(EditContactEvent.SaveContact)
    }
    val onAddPhoto = {
        chooseImageLauncher.launch(emptyMap())
    }
    val accountPhotoUIState = model.accountPhotoUIState.collectAsState().value
    // Local UI state only, kept with remember, so it resets when this composable leaves the
    // composition.
    var showAddAField by remember { mutableStateOf(false) }

    // The key restarts the effect only when the id changes; a value of zero or less is treated as
    // nothing inserted yet, so the first composition does not navigate.
    LaunchedEffect(key1 = state.insertedRawContactId) {
        if (state.insertedRawContactId > 0L) {
            // Replace the edit screen with the detail screen of the saved contact
            val currentRoute = navController.currentBackStackEntry?.destination?.route
            navController.navigate(
                Screen.ContactDetail.withArgs(state.insertedRawContactId.toString())
            ) {
                if (currentRoute != null) {
                    popUpTo(currentRoute) { inclusive = true }
                }
                // Single top keeps a second emission with the same id from stacking another copy
                // of the detail destination.
                launchSingleTop = true
            }
        }
    }
    // Keyed on willExit, so this runs once when the flag turns true rather than on every
    // recomposition. The single-top launch keeps repeated calls from stacking extra home screens.
    LaunchedEffect(key1 = state.willExit) {
        if (state.willExit) {
            val currentRoute = navController.currentBackStackEntry?.destination?.route
            navController.navigate(Screen.HomeScreen.route) {
                if (currentRoute != null) {
                    popUpTo(currentRoute) { inclusive = true }
                }
                launchSingleTop = true
            }
        }
    }
    // The dialog holds no visibility state of its own and stays up while showAskToSave is true, so
    // it only closes when the model clears that flag in response to one of the three events.
    if (state.showAskToSave) {
        MyAlertDialog2(
            title = "",
            content = stringResource(R.string.save_warning),
            onDismiss = {
                model.onEvent(EditContactEvent.SaveWarningDialog.OnDimiss)
            },
            onOK = {
                model.onEvent(EditContactEvent.SaveWarningDialog.Save)
            },
            onNegative = {
                model.onEvent(EditContactEvent.SaveWarningDialog.Discard)
            },
            negativeTxt = stringResource(R.string.discard),
            positiveTxt = stringResource(R.string.save),
        )
    }
    // The outer Box lets the dropdown host below be layered over the form column and aligned to
    // the bottom end.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            EditHeader(
                isEdit = isEdit,
                onClose = onClose,
                onSave = onSave
            )
            AccountChooser(selectAccountUIState, model)
            // The list has a single item that holds every section, so the form scrolls as one
            // block and its sections are not composed lazily one by one.
            LazyColumn {
                item {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        EditContactPhoto(
                            artwork = accountPhotoUIState.imageData,
                            letter = accountPhotoUIState.letter,
                            onAddPhoto = onAddPhoto,
                        )
                        EditContactNameView(model)
                        // The button only raises the flag; whether the menu actually opens also
                        // depends on there being hidden name fields.
                        TextButton(onClick = {
                            showAddAField = true
                        }, modifier = Modifier.fillMaxWidth()) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Add,
                                    contentDescription = stringResource(R.string.add_a_field)
                                )
                                Text(stringResource(R.string.add_a_field))
                            }
                        }
                        EditContactPhone(model)
                        EditContactEmail(model)
                        EditContactAddress(model)
                        EditContactWebsite(model)
                        EditContactGroup(model)
                        // The ad view is placed inside the form between the group and IMM
                        // sections, so it scrolls with the fields.
                        MyAdViews(
                            true,
                            modifier = Modifier.fillMaxWidth()
                        )
                        EditContactIMM(model)
                        EditContactRelation(model)
                        EditContactEventData(model)
                        EditContactNote(model)
                    }
                }
            }
        }
        // This Box is aligned to the bottom end of the outer Box and serves as the anchor for the
        // dropdown.
        Box(
            modifier = Modifier.align(alignment = Alignment.BottomEnd),
            contentAlignment = Alignment.TopStart
        ) {
            DropdownMenu(
                expanded = showAddAField && accountsHaveLabel.isNotEmpty(),
                onDismissRequest = {
                    showAddAField = false
                },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .background(MaterialTheme.colors.background)
                    .fillMaxWidth()
            ) {
                // One menu item is built for each hidden field, in the order of the filtered
                // visibility map.
                accountsHaveLabel.forEach {
                    DropdownMenuItem(onClick = {
                        showAddAField = !showAddAField
                        model.onDisplayNameEvent(DisplayNameEvent.AddFieldEvent(it.key))
                    }, modifier = Modifier.background(MaterialTheme.colors.background)) {
                        // The key doubles as the string resource id of the field's label.
                        Text(stringResource(it.key))
                    }
                }
            }
        }
    }
}
