/*
 * Builds the groups screen: GroupContacts stacks one GroupAccountHeader for each account header in
 * the view state, and each header lists that account's groups as GroupItem rows. Two view models
 * feed each header. MyContactViewModel's contact state decides the visibility checkbox and
 * receives toggles through onGroupEvent, while GroupScreenVM's uiState holds the group rows, keyed
 * by Util.dataSet(account). GroupItem opens the group detail screen, passing the URL-encoded title
 * and the row id as route arguments.
 */
package com.dalnelia.tran.newcontacts.screens.groups.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.components.MyCheckBox
import com.dalnelia.tran.newcontacts.screens.contacts.AccountHeader
import com.dalnelia.tran.newcontacts.screens.contacts.GroupEvent
import com.dalnelia.tran.newcontacts.screens.contacts.GroupViewState
import com.dalnelia.tran.newcontacts.screens.contacts.MyContactViewModel
import com.dalnelia.tran.newcontacts.screens.groups.GroupScreenVM
import com.dalnelia.tran.newcontacts.screens.groups.components.add_group.AddGroup
import com.dalnelia.tran.newcontacts.theme.LocalAppNavController
import com.dalnelia.tran.newcontacts.util.Screen
import com.dalnelia.tran.newcontacts.util.Util
import java.net.URLEncoder

@Composable
fun GroupContacts(
    groupViewState: GroupViewState

) {
    val allGroup = groupViewState.accountHeaders
    Column(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .verticalScroll(rememberScrollState())) {
        // Headers appear in the order of accountHeaders, and all are composed at once inside the
        // scrolling Column rather than lazily.
        allGroup.forEach { acHeader ->
            GroupAccountHeader(accountHeader = acHeader)
        }
    }
}

@Composable
fun GroupAccountHeader(
    accountHeader: AccountHeader,
    modifier: Modifier = Modifier,
    myContactViewModel: MyContactViewModel = hiltViewModel(),
    myGroupScreenVM : GroupScreenVM = hiltViewModel()
) {
    val ct = LocalContext.current
    val label = accountHeader.labelId
    val account = accountHeader.account
    val bitmap= accountHeader.bitmap
    val headerOnly = accountHeader.headerOnly
    val count = accountHeader.count
    // collectAsState recomposes this header whenever contactState emits, so the checkbox below
    // always shows the model's current visibility.
    val s by myContactViewModel.contactState.collectAsState()

    // whether this account is currently marked visible
    val v = s.visibleAccount
        .firstOrNull { it.first == account }?.second ?: false

    val type =Util.dataSet(account)
    val ui by myGroupScreenVM.uiState.collectAsState()
    // Is null when GroupScreenVM has no entry for this account's data set, in which case the
    // data?. chain below shows no group rows.
    val data = ui.data[type]
    Row(
        modifier = modifier.fillMaxWidth(), horizontalArrangement =
        Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // App Icon
        if (bitmap is MySuccess) {
            Image(
                bitmap = bitmap.value.asImageBitmap(),
                contentDescription = "app icon",
                modifier = Modifier
                    .padding(end = 16.dp)
                    .size(42.dp), contentScale = ContentScale.FillBounds
            )
        } else if (bitmap is MyError) {
            Image(
                painter = painterResource(
                    R.drawable.google_svg
                ),
                contentDescription = "app icon",
                modifier = Modifier.size(42.dp), contentScale = ContentScale.FillBounds
            )
        }

        // Account Name
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = modifier.fillMaxWidth(0.8f),
                verticalArrangement = Arrangement.Center,
            ) {

                // The count suffix is appended to whichever name the ifEmpty picks: an empty
                // displayName with count 3 gives the label text plus " (3)", and a count of 0 adds
                // nothing.
                Text(
                    text = accountHeader.displayName.ifEmpty{
                        Util.getMyString(ct, label, R.string.gg_txt)} + if (count > 0) {
                        " ($count)"
                    } else {
                        ""
                    },
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.subtitle1

                )
                Text(
                    text = account.name,
                    modifier = Modifier.padding(bottom = 4.dp),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.caption
                )
            }
            // The new checked value is sent as HideAccount with the account; the box changes only
            // when contactState re-emits and v is recomputed.
            MyCheckBox(checked = v) {
                myContactViewModel.onGroupEvent(GroupEvent.HideAccount(it, account))
            }
        }

    }
    Divider(
        startIndent = 56.dp
    )

    // headerOnly suppresses only the group rows; the AddGroup control below is still composed.
    if (!headerOnly){
        // Rows are sorted by their "title" value on each recomposition; compareBy places rows with
        // no title first.
        data?.sortedWith(compareBy {it["title"]})?.forEach { item ->
            GroupItem(item)
        }
    }
    // A failed AddGroup is only logged, and the success callback does nothing here.
    AddGroup(account, onFailed = {Util.verboseLog(it.toString())}){

    }
}

@Composable
fun GroupItem(map : Map<String, String>){
    val title = map["title"]
    // Throws if a row lacks "_id" or its value is not a valid Long, so each map must carry a
    // numeric id.
    val id = map["_id"]!!.toLong()
    val dirty = map["dirty"]
    val deleted = map["deleted"]
    val sync1 = map["sync1"]
    val navController = LocalAppNavController.current
    Column(modifier = Modifier
        .padding(start = 56.dp)
        .clickable {
            // URLEncoder form-encodes the title, so "My Team" reaches the route as "My+Team" and
            // the detail screen must decode it.
            navController.navigate(
                Screen.GroupDetailScreen
                    .withArgs(URLEncoder
                        .encode(title.toString(), "utf-8"),
                        id.toString()))
        }) {
        // A row without a title draws no box or divider, so it takes no height.
        title?.let {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = "$title ",
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.body1
                )
            }
            Divider()
        }

    }
}
