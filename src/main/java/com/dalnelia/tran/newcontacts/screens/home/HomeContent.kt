package com.dalnelia.tran.newcontacts.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.PermissionsComponent
import com.dalnelia.tran.newcontacts.components.TabHost
import com.dalnelia.tran.newcontacts.theme.localAppNavController

/**
 * The app's content once the permissions it asks for at start are granted: the navigation graph of
 * HomeContentBoxContent, whose home destination is the tab host.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeContent(permissions: List<String>) {
    val navController = localAppNavController.current
    PermissionsComponent(permissions) {
        Box(modifier = Modifier.fillMaxSize()) {
            HomeContentBoxContent(navController)(this)
        }
    }
}

/**
 * The three tabs (groups, contacts, settings), opened on selectedTab, which follows the page shown.
 */
@Composable
fun HomeScreenContent(selectedTab: MutableState<Int>) {
    TabHost(
        names = listOf(stringResource(R.string.tab_groups), stringResource(R.string.tab_contacts), stringResource(R.string.tab_settings)),
        defaultTab = selectedTab.value,
        fnOnPageSelect = { selectedTab.value = it },
        content = ComposableSingletons.HomeContentKt.lambda_1
    )
}
