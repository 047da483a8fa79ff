/*
 * Renders a contact's addresses as one container of rows and forwards gestures on each row to
 * AddressViewModel as events. AddressView gets the view model and walks the list, passing each
 * address map to AddressDetailView with callbacks that wrap the map in a Direction or SetDefault
 * event. Each row keeps its own menu visibility flag: a tap goes straight to the direction
 * callback, while a long press opens a menu with a copy action and, only when two or more
 * addresses exist, a set default action. Rows are separated by dividers, with none after the last
 * one.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.address

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Directions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ContactDataContainer
import com.dalnelia.tran.newcontacts.components.NonEmptyBoxText
import com.dalnelia.tran.newcontacts.theme.myOutline
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun AddressView(addresses: List<Map<String, String>>) {
    // Both row callbacks below send their events to this one view model instance.
    val viewModel = hiltViewModel<AddressViewModel>()

    // An empty list renders nothing at all, not even the surrounding container.
    if (addresses.isNotEmpty()) {
        ContactDataContainer {
            Column(modifier = Modifier.fillMaxWidth()) {
                addresses.forEach {
                    // isLastIndex compares the map's position with lastIndex. With three addresses
                    // only the third gets true, so only it draws no divider. hasMultiple is true
                    // for any list of two or more and controls whether the Set default entry
                    // appears.
                    AddressDetailView(
                        item = it,
                        onItemClick = { item ->
                            viewModel.onEvent(
                                AddressViewModel.AddressEvent.Direction(
                                    item
                                )
                            )
                        },
                        onSetDefault = { item ->
                            viewModel.onEvent(AddressViewModel.AddressEvent.SetDefault(item))
                        },
                        isLastIndex = (addresses.indexOf(it) == addresses.lastIndex),
                        hasMultiple = addresses.size > 1
                    )
                }
            }
        }
    }
}

@Composable
fun AddressDetailView(
    item: Map<String, String>,
    onItemClick: (data: Map<String, String>) -> Unit,
    onSetDefault: (data: Map<String, String>) -> Unit,
    isLastIndex: Boolean = false,
    hasMultiple: Boolean = false
) {
    // Menu visibility is per row and survives recomposition. It starts closed, a long press sets
    // it, and dismissing the menu or choosing either action clears it.
    val showDropDown = remember { mutableStateOf(false) }

    Column(modifier = Modifier
        .fillMaxWidth()
        .pointerInput(item) {
            // The enclosing pointerInput is keyed on the item, so this detector is set up again
            // whenever the item changes. Long press opens the menu;
            // a plain tap goes straight to onItemClick.
            detectTapGestures(onLongPress = {
                Util.verboseLog("Long press")
                showDropDown.value = true
            }, onTap = {
                onItemClick(item)
            })
        }) {
        // The data3 entry of the map is shown as a small outlined caption above the main line.
        NonEmptyBoxText(
            text = item["data3"].toString(),
            modifier = Modifier.padding(start = 8.dp, top = 8.dp),
            textStyle = MaterialTheme.typography.caption.copy(myOutline),
            textAlign = TextAlign.Start
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The data1 entry is the main address line. It is held to 85% of the row width so the
            // trailing icon box keeps room beside it.
            Text(
                text = item["data1"].toString(), modifier = Modifier
                    .padding(start = 8.dp, top = 8.dp, bottom = 8.dp)
                    .fillMaxWidth(0.85f),
                style = MaterialTheme.typography.body1.copy(MaterialTheme.colors.primary)
            )

            // The menu is declared inside this box, so it is anchored to the icon area at the end
            // of the row.
            Box(contentAlignment = Alignment.TopStart) {
                // A missing is_primary key counts as 0, so only a nonzero value shows the icon.
                // For example, "1" shows it, while "0" or no key hides it. Any value that is
                // present must be an integer string, because toInt throws otherwise.
                if (item["is_primary"]?.toInt() ?: 0 != 0) {
                    Icon(
                        imageVector = Icons.Default.Directions,
                        contentDescription = "",
                        modifier = Modifier.padding(end = 8.dp),
                        tint = MaterialTheme.colors.primary
                    )
                }

                //DropDown list
                if (showDropDown.value) {
                    // The outer if composes the menu only while it is open. expanded mirrors the
                    // same flag, and onDismissRequest closes it when the user taps outside.
                    DropdownMenu(
                        expanded = showDropDown.value,
                        onDismissRequest = { showDropDown.value = false },
                        modifier = Modifier.background(MaterialTheme.colors.background)
                    ) {

                        // These locals are read here in composable scope because the onClick
                        // lambdas below are not composable and cannot read them.
                        val clipboardManager = LocalClipboardManager.current
                        val context = LocalContext.current

                        // Closes the menu, puts the data1 text on the clipboard, and confirms with
                        // a short toast that uses the text_copied string.
                        DropdownMenuItem(
                            onClick = {
                                showDropDown.value = false
                                clipboardManager.setText(AnnotatedString(item["data1"].toString()))
                                Toast.makeText(
                                    context,
                                    R.string.text_copied,
                                    Toast.LENGTH_SHORT
                                ).show()
                            },
                            modifier = Modifier.background(MaterialTheme.colors.background)
                        ) {
                            Text(
                                text = "Copy to clipboard",
                                modifier = Modifier,
                                style = MaterialTheme.typography.body1.copy(MaterialTheme.colors.primary)
                            )
                        }

                        // With a single address there is nothing to choose between, so this entry
                        // is offered only when there are several.
                        if (hasMultiple) {
                            // Hands the map to onSetDefault, which AddressView turns into a
                            // SetDefault event for the view model, and then closes the menu.
                            DropdownMenuItem(
                                onClick = {
                                    onSetDefault(item)
                                    showDropDown.value = false
                                },
                                modifier = Modifier.background(MaterialTheme.colors.background)
                            ) {
                                Text(
                                    text = "Set default",
                                    modifier = Modifier,
                                    style = MaterialTheme.typography.body1.copy(MaterialTheme.colors.primary)
                                )
                            }
                        }
                    }
                }
            }
        }
        // Every row except the last ends with a thin divider, indented 8dp to line up with the
        // text padding above.
        if (!isLastIndex)
            Divider(
                color = myOutline,
                thickness = 0.5.dp,
                startIndent = 8.dp
            )
    }
}
