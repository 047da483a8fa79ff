package com.dalnelia.tran.newcontacts.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.google.accompanist.pager.ExperimentalPagerApi
import com.dalnelia.tran.newcontacts.util.Screen

/**
 * Holds the controller so that every destination in the graph navigates through the same back
 * stack.
 */
internal class HomeContentBoxContent(private val navController: NavHostController) {
    @OptIn(ExperimentalPagerApi::class, ExperimentalMaterialApi::class)
    @ExperimentalMaterial3Api
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        with(boxScope) {
            Box(
                modifier = Modifier.systemBarsPadding()
            ) {
                val startDestination = Screen.HomeScreen.route
                // Tab shown by the home screen, kept across recompositions
                val selectedTab = remember { mutableStateOf(1) }
                NavHost(navController = navController, startDestination = startDestination) {
                    composable(
                        route = Screen.HomeScreen.route,
                        arguments = listOf(navArgument(name = "tab") {
                            type = NavType.IntType
                        }),
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://${Screen.HomeScreen.route}" }
                        )
                    ) {
                        HomeScreenContent(selectedTab)
                    }

                    composable(
                        route = Screen.SearchScreen.route,
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://${Screen.SearchScreen.route}" })
                    ) {
                        SearchScreen()
                    }

                    // The id is a required path segment here, unlike on the edit route; a link
                    // without a numeric id will not match this destination.
                    composable(
                        route = Screen.ContactDetail.route + "/{raw_contact_id}",
                        arguments = listOf(navArgument(name = "raw_contact_id") {
                            type = NavType.LongType
                        }),
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://${Screen.ContactDetail.route}/{raw_contact_id}" }
                        )
                    ) {
                        ContactDetailScreen()
                    }

                    composable(
                        route = Screen.EditContact.route + "?raw_contact_id={raw_contact_id}&phone={phone}",
                        arguments = listOf(navArgument(
                            name = "raw_contact_id",
                        ) {
                            type = NavType.LongType
                            // The id is optional in the query string, and navigation's LongType
                            // cannot be nullable, so a missing id arrives as -1 rather than null.
                            defaultValue = -1L
                        },
                            navArgument(name = "phone") {
                                type = NavType.StringType
                                // The phone can be left out of the route, and is then read as an
                                // empty string, not null.
                                nullable = true
                                defaultValue = ""
                            }),
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://${Screen.EditContact.route}?raw_contact_id={raw_contact_id}&phone={phone}" }
                        )
                    ) {
                        EditContactScreen()
                    }

                    // The path order is name, then id. Arguments are matched to placeholders by
                    // name, so their order in the list does not matter.
                    composable(
                        route = Screen.GroupDetailScreen.route + "/{group_name}" + "/{group_id}",
                        arguments = listOf(
                            navArgument("group_id") {
                                type = NavType.LongType
                            },
                            navArgument("group_name") {
                                type = NavType.StringType
                            }),
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://${Screen.GroupDetailScreen.route}/{group_name}/{group_id}" }
                        )
                    ) {
                        GroupDetailScreen()
                    }

                    composable(
                        route = "login_scr",
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://login_scr" }
                        )
                    ) {
                        LoginScreen()
                    }

                    composable(
                        route = "com.thtai.updatepassword",
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://com.thtai.updatepassword" }
                        )
                    ) {
                        UpdatePasswordScreen(hiltViewModel = hiltViewModel()) {
                            // Once the password update finishes, the screen pops itself off the
                            // back stack and returns to whatever opened it.
                            navController.popBackStack()
                        }
                    }

                    composable(
                        route = Screen.LoginTutorial.route
                    ) {
                        LoginTutorialScreen()
                    }
                }
            }
        }
    }
}
