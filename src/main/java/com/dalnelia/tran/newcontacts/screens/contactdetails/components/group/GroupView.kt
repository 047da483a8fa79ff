/*
 * Shows a contact's groups as a wrapping row of bordered chips, with an optional caption above,
 * inside ContactDataContainer. Tapping a chip's text opens the group detail screen for that group.
 * Each group is a map read by its "title" and "_id" keys.
 */
package com.dalnelia.tran.newcontacts.screens.contactdetails.components.group

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.ContactDataContainer
import com.dalnelia.tran.newcontacts.theme.localAppNavController
import com.dalnelia.tran.newcontacts.theme.myOutline
import com.dalnelia.tran.newcontacts.theme.myPrimaryContainer
import com.dalnelia.tran.newcontacts.util.Screen
import java.net.URLEncoder

@Composable
fun GroupView(
    groupData: List<Map<String, String>>,
    label: String = stringResource(R.string.labels)
) {
    // The nav controller comes from a composition local, so an ancestor must provide it before
    // this view composes.
    val controller = localAppNavController.current

    // The title is URL-encoded before it goes into the route, so spaces and slashes can't split
    // route segments: "Work Friends" becomes "Work+Friends". The id is passed unencoded. A missing
    // key turns into the text "null", because toString is called on a null value.
    val onGroupClick = { data: Map<String, String> ->
        val title = data["title"].toString()
        val id = data["_id"].toString()
        controller.navigate(
            route = Screen.GroupDetailScreen
                .withArgs(URLEncoder.encode(title, "utf-8"), id)
        )
    }

    // An empty list emits nothing, not even the container, so the section takes no space.
    if (groupData.isNotEmpty()) {
        ContactDataContainer {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The label defaults to a string resource. Passing an empty string hides the
                // caption.
                if (label.isNotEmpty()) {
                    Text(
                        text = label,
                        modifier = Modifier.padding(start= 8.dp, top = 8.dp, end = 0.dp, bottom = 8.dp),
                        style = MaterialTheme.typography.caption
                            .copy(color = myOutline)
                    )
                }
                // FlowRow moves chips onto a new line when the row width runs out, instead of
                // clipping them.
                FlowRow(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    groupData.forEach { data ->
                        Card(
                            modifier = Modifier
                                .padding(start = 16.dp, top = 8.dp, end = 0.dp, bottom = 8.dp)
                                .background(Color.Transparent),
                            shape = RoundedCornerShape(8.dp),
                            backgroundColor = myPrimaryContainer,
                            border = BorderStroke(1.dp, MaterialTheme.colors.primary),
                        ) {
                            // Long titles stay on one line and end with an ellipsis.
                            Text(
                                text = data["title"].toString(),
                                modifier = Modifier
                                    .clickable {
                                        // Only the Text is clickable, not the Card. Because
                                        // clickable comes before padding in the modifier chain,
                                        // the inner padding is part of the tap area.
                                        onGroupClick(data)
                                    }
                                    .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
                                    .align(Alignment.CenterHorizontally),
                                style = MaterialTheme.typography.body1
                                    .copy(color = MaterialTheme.colors.primary),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        }
    }

}
