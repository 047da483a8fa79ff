/*
 * Stores the home screen's composable content as lambdas in a nested object: one maps a pager
 * index to a tab page, and each of the rest shows one screen for a navigation destination. Each
 * lambda is an object property, so it is created once and reused. The destination lambdas ignore
 * the back stack entry they receive and call their screens without arguments.
 */
package com.dalnelia.tran.newcontacts.screens.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.google.accompanist.pager.PagerScope
import com.dalnelia.tran.newcontacts.screens.contactdetails.ContactDetailsScreen
import com.dalnelia.tran.newcontacts.screens.contacts.MyContactsScreen
import com.dalnelia.tran.newcontacts.screens.editcontact.EditContactScreen
import com.dalnelia.tran.newcontacts.screens.group_detail.GroupDetail
import com.dalnelia.tran.newcontacts.screens.groups.GroupsScreen
import com.dalnelia.tran.newcontacts.screens.login.LoginScreen
import com.dalnelia.tran.newcontacts.screens.search.SearchContact
import com.dalnelia.tran.newcontacts.screens.settings.SettingsScreen
import com.dalnelia.tran.newcontacts.screens.tutorial.LoginTutorial

object ComposableSingletons {
    object HomeContentKt {
        // Tab page content by pager index; other indices show nothing
        internal val lambda_1: @Composable (PagerScope.(Int) -> Unit) =
            {
                when (it) {
                    // Index 0 is groups, 1 is contacts and 2 is settings. With more than three
                    // pages, index 3 and later would match no branch and render empty.
                    0 -> GroupsScreen()
                    1 -> MyContactsScreen()
                    2 -> SettingsScreen()
                }
            }

        /**
         * The NavBackStackEntry parameter fits a destination's content slot. It is received but
         * never read.
         */
        internal val lambda_2: @Composable ((NavBackStackEntry) -> Unit) =
            {
                SearchContact()
            }

        internal val lambda_3: @Composable ((NavBackStackEntry) -> Unit) =
            {
                ContactDetailsScreen()
            }

        internal val lambda_4: @Composable ((NavBackStackEntry) -> Unit) =
            {
                EditContactScreen()
            }

        internal val lambda_5: @Composable ((NavBackStackEntry) -> Unit) =
            {
                GroupDetail()
            }

        internal val lambda_6: @Composable ((NavBackStackEntry) -> Unit) =
            {
                LoginScreen()
            }

        /**
         * This has the same shape as the entries above; only the screen it calls differs.
         */
        internal val lambda_7: @Composable ((NavBackStackEntry) -> Unit) =
            {
                LoginTutorial()
            }
    }
}
