package com.dalnelia.tran.newcontacts.util

/**
 * List screen name
 *
 * @property route screen name
 *
 */
sealed class Screen(val route: String) {

    /**
     *
     * set screen which can using parameters
     *
     * @param args argument list
     *
     * @return argument URl temp
     *
     * */
    fun withArgs(vararg args: String): String {
        // Each arg is appended unencoded after a slash. For example, withArgs("5", "a") on
        // ContactDetail gives "contact_details_scr/5/a". With no args it gives the route alone.
        return buildString {
            append(route)
            args.forEach { arg ->
                append("/$arg")
            }
        }
    }

    /**
     *
     * set screen which can using parameters
     *
     * @param map argument map list
     *
     * @return argument URl temp
     *
     * */
    fun withOptionalArgs(map: Map<String, String>): String {
        // Each entry is appended unencoded. For example, mapOf("id" to "3") on SearchScreen gives
        // "search_scr?id=3". An empty map gives the route alone.
        return buildString {
            append(route)
            map.forEach { (key, value) ->
                append("${if (length == route.length) '?' else '&'}$key=$value")
            }
        }
    }

    //HomeScreen
    object HomeScreen : Screen("home_scr")

    //GroupDetailScreen
    object GroupDetailScreen : Screen("group_detail_scr")

    //SearchScreen
    object SearchScreen : Screen("search_scr")

    //ContactDetail
    object ContactDetail : Screen("contact_details_scr")

    //EditContact
    object EditContact : Screen("edit_contact")

    //LoginTutorial
    object LoginTutorial : Screen("login_tutorial")

    //Login
    object Login : Screen("login_scr")

    //UpdatePassword
    object UpdatePassword : Screen("update_pw_scr")
}
