/*
 * Shows a dialog asking for a new app-specific password for the given account. It passes the
 * entered value, paired with the account name, to LoginViewModel.doLogin. The dialog also gets the
 * view model's current LoginState so it can reflect loading, success or error. Dismissing it hides
 * the dialog and navigates to the home screen.
 */
package com.dalnelia.tran.newcontacts.screens.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.components.UpdatePasswordDialog
import com.dalnelia.tran.newcontacts.util.Screen

@Composable
fun UpdatePasswordScreen(
    accountName: String,
    navHostController: NavHostController,
    model: LoginViewModel = hiltViewModel()
){
    // collectAsState makes the screen recompose on each new LoginState.
    val state = model.state.collectAsState().value
    // remember keeps the visibility flag across recompositions; the dialog starts shown.
    val dialogState = remember { mutableStateOf(true) }
    if(dialogState.value){
        UpdatePasswordDialog(
            loginState = state,
            hint = stringResource(id = R.string.app_specific_hint),
            default = "",
            onOK = { model.doLogin(accountName to it)},
            onDismiss = { dialogState.value = false; gotoHome(navHostController) },
            title = stringResource(id = R.string.update_app_specific),
            content = stringResource(id = R.string.update_app_specific_account)
                .replace("{n}", accountName)
        )
    }
}

/**
 * Navigates home and pops the current route inclusively, so Back does not return here.
 * launchSingleTop stops a second home entry from being stacked, and with no current route nothing
 * is popped.
 */
private fun gotoHome(
    navController: NavHostController
){
    val destination = navController.currentBackStackEntry?.destination?.route
    navController.navigate(route = Screen.HomeScreen.route) {
        destination?.let {
            popUpTo(route = it) {
                inclusive = true
            }
        }
        launchSingleTop = true
    }
}
