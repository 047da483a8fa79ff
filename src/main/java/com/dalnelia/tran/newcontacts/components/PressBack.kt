package com.dalnelia.tran.newcontacts.components

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.dalnelia.tran.newcontacts.util.Screen

// Navigates to the home screen, popping the current destination off the back stack if there is one.
@Composable
fun GoBack(navHostController: NavHostController) {
    val currentRoute = navHostController.currentBackStackEntry?.destination?.route
    navHostController.navigate(Screen.HomeScreen.route) {
        if (currentRoute != null) {
            // The inclusive pop also drops the current screen, so pressing back from home won't
            // reopen it.
            popUpTo(currentRoute) {
                this.inclusive = true
            }
        }
        // Avoids stacking a second home entry.
        launchSingleTop = true
    }
}
