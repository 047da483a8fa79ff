package com.dalnelia.tran.newcontacts.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.google.accompanist.pager.ExperimentalPagerApi
import com.dalnelia.tran.newcontacts.screens.contactdetails.ContactDetailsScreen
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactScreen
import com.dalnelia.tran.newcontacts.screens.group_detail.GroupDetail
import com.dalnelia.tran.newcontacts.screens.login.LoginScreen
import com.dalnelia.tran.newcontacts.screens.login.UpdatePasswordScreen
import com.dalnelia.tran.newcontacts.screens.search.SearchContact
import com.dalnelia.tran.newcontacts.screens.tutorial.LoginTutorial
import com.dalnelia.tran.newcontacts.util.Screen

/**
 * Invoked like a function through operator invoke, so the caller writes
 * HomeContentBoxContent(navController)(this) from inside a Box content lambda.
 */
internal class HomeContentBoxContent(private val navController: NavHostController) {
    @OptIn(ExperimentalPagerApi::class, ExperimentalMaterialApi::class)
    @ExperimentalMaterial3Api
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        with(boxScope) {
            // The systemBarsPadding modifier applies to the whole NavHost, so every destination
            // below is inset from the status and navigation bars.
            Box(
                modifier = Modifier.systemBarsPadding()
            ) {
                // The start destination must equal a registered route string exactly, so it
                // repeats the home route's "?tab={tab}" pattern rather than the bare route.
                val startDestination = Screen.HomeScreen.route + "?tab={tab}"
                // Tab shown by the home screen, kept across recompositions
                val selectedTab = remember { mutableStateOf(1) }
                // Registration order does not matter here; the NavHost matches routes and deep
                // links by pattern, with the start destination chosen above.
                NavHost(navController = navController, startDestination = startDestination) {
                    composable(
                        route = Screen.HomeScreen.route + "?tab={tab}",
                        arguments = listOf(navArgument(name = "tab") {
                            type = NavType.IntType
                            // When no tab is given, as on first launch via the start destination,
                            // getInt("tab") yields 1, matching the initial value of selectedTab.
                            defaultValue = 1
                        }),
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://${Screen.HomeScreen.route}?tab={tab}" }
                        )
                    ) {
                        // A deep link's tab is shown once; coming back to the same entry keeps the tab last shown.
                        rememberSaveable(it) { it.arguments?.getInt("tab")?.let { tab -> selectedTab.value = tab }; true }
                        // The MutableState itself is passed, so the home content can both read and
                        // change the selected tab.
                        HomeScreenContent(selectedTab)
                    }

                    composable(
                        route = Screen.SearchScreen.route,
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://${Screen.SearchScreen.route}" })
                    ) {
                        SearchContact()
                    }

                    // The contact id is a required path segment with no default, so a route such
                    // as ContactDetail.route + "/42" is needed to reach this screen.
                    composable(
                        route = Screen.ContactDetail.route + "/{raw_contact_id}",
                        arguments = listOf(navArgument(name = "raw_contact_id") {
                            type = NavType.LongType
                        }),
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://${Screen.ContactDetail.route}/{raw_contact_id}" }
                        )
                    ) {
                        // No argument is passed here; the screen gets the contact id from its own
                        // back stack entry if it needs it.
                        ContactDetailsScreen()
                    }

                    // Both arguments are optional query parameters, so the bare route, a phone
                    // only, an id only, or both all match this one destination.
                    composable(
                        route = Screen.EditContact.route + "?raw_contact_id={raw_contact_id}&phone={phone}",
                        arguments = listOf(navArgument(
                            name = "raw_contact_id",
                        ) {
                            type = NavType.LongType
                            // A missing raw_contact_id, as in a route with only "?phone=555",
                            // arrives as -1.
                            defaultValue = -1L
                        },
                            navArgument(name = "phone") {
                                type = NavType.StringType
                                // Phone is declared nullable yet defaults to an empty string, so
                                // an absent phone reads as "" rather than null.
                                nullable = true
                                defaultValue = ""
                            }),
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://${Screen.EditContact.route}?raw_contact_id={raw_contact_id}&phone={phone}" }
                        )
                    ) {
                        EditContactScreen()
                    }

                    // Path order is name then id, while the argument list gives id first;
                    // arguments are matched by name, so the list order has no effect.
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
                        GroupDetail()
                    }

                    // This route is a literal string rather than a Screen constant, so navigate
                    // calls and the deep link must use "login_scr" exactly.
                    composable(
                        route = "login_scr",
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://login_scr" }
                        )
                    ) {
                        LoginScreen()
                    }

                    composable(
                        route = Screen.UpdatePassword.route + "?account_name={account_name}",
                        arguments = listOf(navArgument(name = "account_name") {
                            type = NavType.StringType
                            // An absent account_name defaults to "", and the call below also falls
                            // back to "" if the arguments bundle is null.
                            defaultValue = ""
                        }),
                        deepLinks = listOf(
                            navDeepLink { uriPattern = "cc://${Screen.UpdatePassword.route}?account_name={account_name}" }
                        )
                    ) {
                        // Once the password update finishes, the screen goes home and pops itself off the back stack.
                        UpdatePasswordScreen(it.arguments?.getString("account_name") ?: "", navController)
                    }

                    // This destination declares no deep link, so only an in-app navigate call to
                    // its route can open it.
                    composable(
                        route = Screen.LoginTutorial.route
                    ) {
                        LoginTutorial()
                    }
                }
            }
        }
    }
}
