/*
 * Shows the login page as one scrolling list item: a back toolbar, a heading, the login form and
 * an ad view, with fixed spacing between them. The view model's state is collected here and handed
 * to the form. The form's onAuthen callback is routed back into the view model's doLogin, so each
 * attempt runs from the form to the model, then to new state, then to a recomposed form.
 */
package com.dalnelia.tran.newcontacts.screens.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.BackToolBar
import com.dalnelia.tran.newcontacts.components.LoginComponents
import com.dalnelia.tran.newcontacts.components.MyAdViews
import com.dalnelia.tran.newcontacts.components.HeadLargeText

@Composable
fun LoginScreen(model: LoginViewModel = hiltViewModel()) {

    // Recomposes the screen each time the view model emits a new LoginState.
    val loginState by model.state.collectAsState()

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
    ) {
        // All content sits in a single item, so the list scrolls it as one block rather than
        // composing its parts lazily.
        item {
            BackToolBar()
            Spacer(modifier = Modifier.height(48.dp))
            HeadLargeText(text = stringResource(id = R.string.login_to_icloud))
            Spacer(modifier = Modifier.height(32.dp))
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                LoginComponents(loginState, onAuthen = { model.doLogin(it) })
                MyAdViews(uiAllowShow = true, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}
