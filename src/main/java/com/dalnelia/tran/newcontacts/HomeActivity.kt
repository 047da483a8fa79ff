/*
 * Hosts the main Compose UI: HomeActivity stores itself on the App instance and sets HomeApp as
 * its content. HomeApp observes SettingViewModel's state and shows the themed home content only
 * after initialization finishes.
 */
package com.dalnelia.tran.newcontacts

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.screens.home.HomeContent
import com.dalnelia.tran.newcontacts.screens.settings.SettingViewModel
import com.dalnelia.tran.newcontacts.theme.AppTheme
import com.dalnelia.tran.newcontacts.util.Constants
import com.dalnelia.tran.newcontacts.util.Util
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Singleton

@AndroidEntryPoint(AppCompatActivity::class)
@Singleton
class HomeActivity : Hilt_HomeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        (application as App).homeActivity = this
        setContent {
            HomeApp()
        }
    }
}

@Composable
fun HomeApp(model: SettingViewModel = hiltViewModel()) {
    val uiState by model.uiState.collectAsState()
    // Until initDone is true nothing is composed, so the screen stays blank and only a log line
    // marks the wait; each state change reruns this check.
    if (uiState.initDone) {
        AppTheme(uiState) {
            HomeContent(Constants.HOME_PERMISSIONS)
        }
    } else {
        Util.verboseLog("Splash Screen")
    }
}
