/*
 * Renders the website section of the contact edit screen. It collects the view model's website
 * state and draws one EditItem per website row, ordered by "_id". Text edits, type picks, deletes
 * and adds all become WebsiteEvents passed to onWebsiteEvent with the same view model. Rows are
 * string maps, so each field is parsed from text with fallbacks, and the list redraws whenever
 * websiteUIState emits.
 */
package com.dalnelia.tran.newcontacts.screens.editcontact.components.website.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.AddFieldContactButton
import com.dalnelia.tran.newcontacts.components.ContactDataContainerNoShadow
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactViewModel
import com.dalnelia.tran.newcontacts.screens.editcontact.components.phone.components.EditItem
import com.dalnelia.tran.newcontacts.screens.editcontact.components.website.WebsiteEvent
import com.dalnelia.tran.newcontacts.screens.editcontact.components.website.onWebsiteEvent
import com.dalnelia.tran.newcontacts.theme.MyPrimaryContainer
import com.dalnelia.tran.newcontacts.util.Util

@Composable
fun EditContactWebsite(
    editContactViewModel : EditContactViewModel
){
    // collectAsState recomposes this composable on each new state emission.
    val websiteUIState by editContactViewModel.websiteUIState.collectAsState()

    // This one lambda is shared by all rows, and EditItem supplies the row id to delete.
    val onDeleteWebsite: (Long) -> Unit = {
        onWebsiteEvent( editContactViewModel, WebsiteEvent.RemoveWebsiteEvent(it))
    }

    // Forwards the row id, the chosen type label and its index, as reported by EditItem.
    val onTypeSelect: (Long, String, Int) -> Unit = { id, typeLabel, idx ->
        onWebsiteEvent( editContactViewModel, WebsiteEvent.OnTypeSelect(id, typeLabel, idx))
    }

    val websitesMap = websiteUIState.websites
    val typeList = websiteUIState.types

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        ContactDataContainerNoShadow {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = 1.dp)
                    .background(MyPrimaryContainer),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Center,
            ) {
                // A missing "_id" sorts as -1, so ids "7", "3" and a missing one come out as
                // missing, 3, 7. A non-numeric "_id" makes toLong throw.
                val websitesList = websitesMap.sortedBy { it["_id"]?.toLong() ?: -1 }
                websitesList.forEach { websiteMap ->
                    val website = websiteMap["data1"] ?: ""
                    val context = LocalContext.current
                    // "data2" is the numeric type position given to Util.getWebsiteType and
                    // defaults to 1. "data3" is the label text and defaults to empty.
                    val pos = websiteMap["data2"]?.toInt() ?: 1
                    val type = websiteMap["data3"] ?: ""
                    val websiteType =
                        Util.getWebsiteType(context, pos, type)

                    // This uses the same -1 fallback as the sort, and the id keys this row's
                    // change, delete and type events.
                    val id = websiteMap["_id"]?.toLong() ?: -1
                    val websitePlaceHolder = (stringResource(R.string.website))

                    // Elvis binds tighter than the comparison, so isShow is true only when
                    // "isShow" parses to a positive number. A missing value gives -1, which makes
                    // it false.
                    EditItem(
                        isShow = websiteMap["isShow"]?.toLong() ?: -1 > 0,
                        types = typeList,
                        onChange = {
                            onWebsiteEvent( editContactViewModel, WebsiteEvent.OnWebsiteChange(id, it))
                        },
                        onDelete = onDeleteWebsite,
                        onTypeSelect = onTypeSelect,
                        hint = websitePlaceHolder,
                        keyboardType = KeyboardType.Uri,
                        data = website,
                        label = websiteType,
                        id = id
                    )

                }
            }
        }

        AddFieldContactButton(
            stringResource(R.string.add_website),
        ) {
            // No row is added here, because a new row appears only once the view model emits a new
            // websiteUIState.
            onWebsiteEvent( editContactViewModel, WebsiteEvent.AddWebsiteEvent)
        }
    }
}
