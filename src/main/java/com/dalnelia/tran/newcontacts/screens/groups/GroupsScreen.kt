/*
 * Builds the groups tab: a column with a button that opens the login route, an ad banner, and the
 * group list below them. The list gets its view model from Hilt, collects that model's group
 * state, and shows a loading animation or the group contacts as the state changes.
 */
package com.dalnelia.tran.newcontacts.screens.groups

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.MyAdViews
import com.dalnelia.tran.newcontacts.components.ThreeDotLoadingAnimation
import com.dalnelia.tran.newcontacts.screens.contacts.MyContactViewModel
import com.dalnelia.tran.newcontacts.screens.groups.components.GroupContacts
import com.dalnelia.tran.newcontacts.theme.localAppNavController

@Composable
fun GroupsScreen() {
    val context = LocalContext.current
    // The controller comes from the composition local, so whatever an ancestor provides is the one
    // used for navigation.
    val navController = localAppNavController.current
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        OutlinedButton(
            onClick = {
                navController.navigate("login_scr")
            }, modifier = Modifier.padding(bottom = 8.dp),
            shape = RoundedCornerShape(16.dp),
            border = BorderStroke(1.dp, MaterialTheme.colors.primary)
        ) {
            Text(
                text = context.getString(R.string.add_icloud_account),
                modifier = Modifier.padding(bottom = 4.dp),
                style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
            )
        }

        MyAdViews(uiAllowShow = true, modifier = Modifier.fillMaxWidth())
        GroupList()
    }
}

@Composable
fun GroupList(model: MyContactViewModel = hiltViewModel()) {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp, 8.dp, 16.dp, 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Each new emission of groupState recomposes this block.
        val uiState by model.groupState.collectAsState()
        if (uiState.isLoading) {
            ThreeDotLoadingAnimation()
        } else {
            // Receives the whole state once loading is done, including the case where the group
            // data is empty.
            GroupContacts(uiState)
        }
    }
}
