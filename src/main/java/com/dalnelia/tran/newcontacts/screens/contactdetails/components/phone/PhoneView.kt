/*
 * Renders a contact's phone numbers as a tappable list in which each entry is a map with the
 * number under "data1", a caption under "data3" and a primary flag under "is_primary". PhoneView
 * obtains a PhoneViewModel through Hilt and turns each row's callbacks into PhoneEvent values sent
 * to its onEvent method. A tap on a row places a call. A long press opens a per-row menu for
 * copying the number, editing it before calling, or making it the default. Row state stays inside
 * each PhoneDetailView, while every action leaves through the callbacks the caller passes in.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.phone

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.filled.Phone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ContactDataContainer
import com.dalnelia.tran.newcontacts.components.NonEmptyBoxText
import com.dalnelia.tran.newcontacts.theme.myOutline
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun PhoneView(phones: List<Map<String, String>>) {
    // One view model instance serves every row, so all three callbacks route to the same onEvent
    // handler.
    val model: PhoneViewModel = hiltViewModel()

    // With an empty list nothing is drawn, not even the surrounding container.
    if (phones.isNotEmpty()) {
        ContactDataContainer {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each row learns whether it is last, which decides its divider, and whether the
                // contact has several numbers, which decides the "Set default" item. For three
                // phones, the third map's index 2 equals lastIndex 2, so it gets no divider.
                // indexOf matches by map equality.
                phones.forEach { map ->
                    val isLastIndex = phones.indexOf(map) == phones.lastIndex
                    val hasMultiple = phones.size > 1
                    PhoneDetailView(
                        phoneItem = map,
                        onPhoneClick = {
                            model.onEvent(PhoneViewModel.PhoneEvent.Call(it))
                        },
                        onEditNumberBeforeCallFn = {
                            model.onEvent(PhoneViewModel.PhoneEvent.EditBeforeCall(it))
                        },
                        onSetDefault = {
                            model.onEvent(PhoneViewModel.PhoneEvent.SetDefault(it))
                        },
                        isLastIndex = isLastIndex,
                        hasMultiple = hasMultiple
                    )
                }
            }
        }
    }
}

@Composable
fun PhoneDetailView(
    phoneItem: Map<String, String>,
    onPhoneClick: (Map<String, String>) -> Unit,
    onEditNumberBeforeCallFn: (Map<String, String>) -> Unit = {},
    onSetDefault: (Map<String, String>) -> Unit = {},
    isLastIndex: Boolean = false,
    hasMultiple: Boolean = false

) {
    // Menu visibility is local to this row and survives recomposition. Each row therefore opens
    // and closes its own menu independently.
    val showDropDown = remember {
        mutableStateOf(false)
    }
    // A tap calls onPhoneClick through both clickable and the onTap handler of detectTapGestures.
    // A long press only opens the menu.
    Column(modifier = Modifier
        .fillMaxWidth()
        .clickable {
            onPhoneClick(phoneItem)
        }
        .pointerInput(phoneItem) {
            detectTapGestures(
                onLongPress = {
                    Util.verboseLog("Long press")
                    showDropDown.value = true
                },
                onTap = {
                    onPhoneClick(phoneItem)
                }
            )
        }
    ) {
        // A missing "data3" key becomes the text "null", because toString is called on the
        // nullable lookup.
        NonEmptyBoxText(
            text = phoneItem["data3"].toString(),
            modifier = Modifier.padding(start = 8.dp, top = 8.dp),
            textStyle = MaterialTheme.typography.caption.copy(
                color = myOutline,
                fontWeight = FontWeight.Bold
            ),
            textAlign = TextAlign.Start,
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The number itself is read from "data1" and is the same value that the Copy item
            // places on the clipboard.
            Text(
                text = phoneItem["data1"].toString(),
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.primary,
                )
            )
            Box(contentAlignment = Alignment.TopStart) {
                // The flag is parsed as an integer, and a missing key counts as 0. For example,
                // "1" shows the phone icon while "0" or an absent key hides it. Text that is not
                // numeric makes toInt throw.
                if ((phoneItem["is_primary"]?.toInt() ?: 0) != 0) {
                    Icon(
                        imageVector = Icons.Default.Phone,
                        contentDescription = "",
                        modifier = Modifier.padding(end = 8.dp),
                        tint = MaterialTheme.colors.primary
                    )
                }
                // The menu is composed only while it is shown, so the clipboard and context
                // lookups below happen only after a long press.
                if (showDropDown.value) {
                    // The dismiss lambda is remembered per state object, so it is not recreated on
                    // each recomposition. Dismissing the menu only resets the flag.
                    DropdownMenu(
                        expanded = showDropDown.value,
                        onDismissRequest = remember(showDropDown) {
                            { showDropDown.value = false }
                        },
                        modifier = Modifier.background(color = MaterialTheme.colors.background),
                    ) {
                        val clipboardManager = LocalClipboardManager.current
                        val context = LocalContext.current
                        // The menu closes first, then the number goes to the clipboard and a short
                        // toast confirms the copy.
                        DropdownMenuItem(
                            onClick = {
                                showDropDown.value = false
                                clipboardManager.setText(AnnotatedString(phoneItem["data1"].toString()))
                                Toast.makeText(
                                    context,
                                    R.string.text_copied,
                                    Toast.LENGTH_SHORT
                                ).show()
                            },
                            modifier = Modifier.background(color = MaterialTheme.colors.background)
                        ) {
                            Text(
                                text = "Copy",
                                style = MaterialTheme.typography.button
                            )
                        }
                        // The menu closes and the whole map is handed to the caller, which in
                        // PhoneView becomes an EditBeforeCall event.
                        DropdownMenuItem(
                            onClick = {
                                showDropDown.value = false
                                onEditNumberBeforeCallFn(phoneItem)

                            },
                            modifier = Modifier.background(color = MaterialTheme.colors.background)
                        ) {
                            Text(
                                text = "Edit",
                                style = MaterialTheme.typography.button
                            )
                        }
                        // "Set default" is offered only when the contact has more than one number.
                        // Here the callback fires before the menu closes.
                        if (hasMultiple) {
                            DropdownMenuItem(
                                onClick = {
                                    onSetDefault(phoneItem)
                                    showDropDown.value = false
                                },
                                modifier = Modifier.background(color = MaterialTheme.colors.background)
                            ) {
                                Text(
                                    text = "Set default",
                                    style = MaterialTheme.typography.button
                                )
                            }
                        }
                    }
                }
            }
        }
        // Dividers separate rows, so the last row omits one.
        if (!isLastIndex) {
            Divider(startIndent = 8.dp)
        }
    }
}
