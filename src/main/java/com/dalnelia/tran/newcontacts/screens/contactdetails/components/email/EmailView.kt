/*
 * Renders a contact's email entries as a card of rows, each showing the data3 value above the
 * data1 value, plus an icon when is_primary is nonzero. EmailView gets an EmailViewModel from Hilt
 * and gives each row two callbacks that wrap the row's map in EmailEvent.Send or
 * EmailEvent.SetDefault and pass it to onEvent. Each EmailDetailView keeps its own menu flag: a
 * tap calls the send callback, and a long press opens a dropdown that copies data1 to the
 * clipboard and, when there are several entries, offers set default. Dividers separate the rows,
 * with none after the last.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.email

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ContactDataContainer
import com.dalnelia.tran.newcontacts.components.NonEmptyBoxText
import com.dalnelia.tran.newcontacts.theme.myOutline
import com.dalnelia.tran.newcontacts.util.Util

/**
 * Shows nothing at all for an empty list; otherwise lays every entry out in one column inside a
 * ContactDataContainer, in list order.
 */
@Composable
fun EmailView(
    emails:List<Map<String, String>>
) {
    // Fetched before the emptiness check, so the view model is obtained on every composition, even
    // when no rows are drawn.
    val emailViewModel: EmailViewModel = hiltViewModel()
    // With no entries, the container is skipped as well, so the section leaves no empty frame on
    // screen.
    if (emails.isNotEmpty()) {
        ContactDataContainer {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // isLastItem compares the map's index with lastIndex, so only the final row drops
                // its divider; hasMultiple is the same for every row, e.g. three entries give true
                // everywhere, one entry gives false.
                emails.forEach { item ->
                    EmailDetailView(
                        item = item,
                        onItemClick = { emailViewModel.onEvent(EmailViewModel.EmailEvent.Send(select = it)) },
                        isLastItem = emails.indexOf(item) == emails.lastIndex,
                        onSetDefault = { emailViewModel.onEvent(EmailViewModel.EmailEvent.SetDefault(it)) },
                        hasMultiple = emails.size > 1
                    )
                }
            }
        }
    }
}

/**
 * isLastItem and hasMultiple both default to false, so a caller that omits them gets a trailing
 * divider and no set-default menu item.
 */
@Composable
fun EmailDetailView(
    item: Map<String, String>,
    onItemClick: (Map<String, String>) -> Unit,
    onSetDefault:   (Map<String, String>) -> Unit,
    isLastItem: Boolean = false,
    hasMultiple:Boolean = false
) {
    // The menu flag is remembered per row, so opening one row's menu leaves the others closed; it
    // starts false on each new composition of the row.
    var isContextMenuVisible by remember {
        mutableStateOf(false)
    }
    // With pointerInput keyed on the item, the gesture block restarts when the item changes. The
    // tap uses the current item and the onItemClick captured with it.
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(item) {
                // Long press opens the context menu, a tap sends the item
                detectTapGestures(
                    onLongPress = {
                        Util.verboseLog("Long press")
                        isContextMenuVisible = true
                    },
                    onTap = {
                        onItemClick(item)
                    },
                )
            }
    ) {
        // The data3 value sits in a small caption in the outline colour above the main line.
        NonEmptyBoxText(
            text = item["data3"].toString(),
            modifier = Modifier.padding(start = 8.dp, top = 8.dp),
            textStyle = MaterialTheme.typography.caption.copy(
                color = myOutline
            ),
            textAlign = TextAlign.Start
        )
        Row (
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The data1 value is the row's main text, and it is also what the copy action puts on
            // the clipboard.
            Text(
                text = item["data1"].toString(),
                style = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.primary
                ),
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp)
            )
            Box(contentAlignment = Alignment.TopStart) {
                // A missing is_primary counts as 0; for example "1" shows the email icon, while
                // "0" or no key shows nothing.
                if ((item.get("is_primary")?.toInt() ?: 0) != 0) {
                    Icon(
                        imageVector = Icons.Default.Email,
                        contentDescription = "",
                        modifier = Modifier.padding(end = 8.dp),
                        tint = MaterialTheme.colors.primary
                    )
                }
                // The DropdownMenu is composed only while the flag is true, and dismissing it or
                // picking either item clears the flag.
                if (isContextMenuVisible) {
                    DropdownMenu(
                        expanded = isContextMenuVisible,
                        onDismissRequest = {
                            isContextMenuVisible = false
                        },
                        modifier = Modifier.background(MaterialTheme.colors.background)
                    ) {
                        // The clipboard manager and context are read here, in composable scope,
                        // because the onClick lambdas below cannot read composition locals.
                        val clipboardManager = LocalClipboardManager.current
                        val context = (LocalContext.current)
                        // Copy closes the menu first, then sets the clipboard text and shows a
                        // short toast from the text_copied string resource.
                        DropdownMenuItem(
                            onClick = {
                                isContextMenuVisible = false
                                clipboardManager.setText(
                                    AnnotatedString(
                                        item.get("data1").toString()
                                    )
                                )
                                Toast.makeText(
                                    context,
                                    R.string.text_copied,
                                    Toast.LENGTH_SHORT
                                ).show()
                            },
                            modifier = Modifier.background(MaterialTheme.colors.background)
                        ) {
                            Text(
                                text = stringResource(id = R.string.text_copy_email)
                            )
                        }
                        // Set default is offered only when the list holds more than one entry,
                        // since a single entry has nothing to choose between.
                        if (hasMultiple) {
                            DropdownMenuItem(
                                onClick = {
                                    onSetDefault(item)
                                    isContextMenuVisible = false
                                },
                                modifier = Modifier.background(MaterialTheme.colors.background)
                            ) {
                                Text(
                                    text = stringResource(id = R.string.set_default)
                                )
                            }
                        }
                    }
                }
            }
        }
        // Every row but the last ends with a thin outline-coloured divider, indented 8dp to match
        // the text padding.
        if (!isLastItem) {
            Divider(
                color = myOutline,
                thickness = 0.5.dp,
                startIndent = 8.dp
            )
        }
    }
}
