/*
 * Central store of shared values, all held in the companion object of an otherwise empty class so
 * callers use Constants.NAME. Most entries are strings used as preference keys, intent actions,
 * HTTP methods and headers, vCard property names and date patterns, so code that writes a value
 * and code that reads it must use the same entry. Alongside them sit numeric limits and indices,
 * permission lists and a color palette built once at class load. Every entry is fixed except
 * CONTACTS_URL, which is a var resolved from a system property when the companion initializes.
 */
package com.dalnelia.tran.newcontacts.util

import android.Manifest
import com.dalnelia.tran.newcontacts.theme.colors.Blue
import com.dalnelia.tran.newcontacts.theme.colors.Green
import com.dalnelia.tran.newcontacts.theme.colors.Lemon
import com.dalnelia.tran.newcontacts.theme.colors.MyColors
import com.dalnelia.tran.newcontacts.theme.colors.Pink
import com.dalnelia.tran.newcontacts.theme.colors.Purple
import com.dalnelia.tran.newcontacts.theme.colors.Red
import com.dalnelia.tran.newcontacts.theme.colors.Teal

/**
 * All constants in app
 *
 * */
class Constants {
    /**
     * Members marked const are inlined as compile-time literals, while the val arrays, lists and
     * color objects are real instances created once when the companion first initializes.
     */
    companion object {
        //region In-app product ID
        const val inAppProductId = "remove_ads"
        //endregion

        //region AdMob ID
        const val AdMobBannerId = "ca-app-pub-0000000000000000/0000000000"
        //endregion

        val LIST_MODE = arrayOf("light_mode", "dark_mode", "auto_mode")
        /**
         * These three values match the entries of LIST_MODE, so a stored mode string can be
         * checked against that array or compared directly with these names.
         */
        const val LIGHT_MODE = "light_mode"
        const val DARK_MODE = "dark_mode"
        const val AUTO_MODE = "auto_mode"
        const val APP_DARK_MODE = "appp_dark_mode"
        /**
         * The pattern allows leading plus signs, one optional bracketed group of 1 to 4 digits,
         * then only digits, spaces, dashes, dots and slashes. For example "(028) 3822-1234"
         * matches, while "+1 (555) 123" fails because a second "(" is not in the trailing set.
         */
        const val PHONE_REGREX = "^[+]*[(]{0,1}[0-9]{1,4}[)]{0,1}[-\\s\\./0-9]*\$"
        const val VALID_MIN_LENGTH = 2
        const val QUICK_CONTACT_1_ACTION = "com.android.contacts.action.QUICK_CONTACT"
        const val QUICK_CONTACT_2_ACTION = "android.provider.action.QUICK_CONTACT"
        const val EDIT_CONTACT_ACTION = "android.intent.action.EDIT"
        const val CREATE_CONTACT_ACTION = "android.intent.action.INSERT"
        const val INSERT_OR_EDIT_CONTACT_ACTION = "android.intent.action.INSERT_OR_EDIT"
        const val UPDATE_PASSWORD_ACTION = "com.thtai.updatepassword"
        const val RAW_CONTACT_ID = "raw_contact_id"
        const val HISTORY = "history"
        const val SEARCH_HINT = "search_hint"
        const val GROUP_ID = "group_id"
        const val GROUP_NAME = "group_name"
        const val LAST_SYNC_TIME = "last_sync_time_long"
        const val LOGIN_SCR = "login_scr"
        /**
         * Both patterns are java.text style; only the modify pattern ends with z, so it adds a
         * time zone name that the sync pattern omits.
         */
        const val PATTERN_TIME_LAST_MODIFY = "E, dd MMM yyyy HH:mm:ss z"
        const val PATTERN_TIME_LAST_SYNC = "E, dd MMM yyyy HH:mm:ss"
        const val ID = "id"
        const val PHONE = "phone"
        const val PRINCIPAL_HREF = "principalUrlHref"
        /**
         * CardDAV login URL, read at call time. Runs and tests point it at a local server by
         * setting it, or by starting the JVM with -Dcontacts.url=...
         */
        var CONTACTS_URL: String = System.getProperty("contacts.url") ?: "https://contacts.icloud.com"
        const val ACCOUNT = "account"
        const val USER_ID = "userId"
        const val URL = "url"
        /**
         * Has the same value as URL, so both names refer to one key string.
         */
        const val CREATE_CARD_URL = "url"
        const val SORT_NAME = "sort_name_format"
        const val NAME_FORMAT = "name_format"
        const val DISPLAY_NAME = "displayName"
        const val REMOVE_ACCOUNT_RESULT = "booleanResult"
        const val X_SERVICE_TYPE = "X-SERVICE-TYPE"
        const val MEMBER_KIND = "X-ADDRESSBOOKSERVER-MEMBER"
        /**
         * Has the same value as MEMBER_KIND.
         */
        const val X_ADDRESSBOOK = "X-ADDRESSBOOKSERVER-MEMBER"
        const val X_RELATE_NAME = "X-ABRELATEDNAMES"
        const val X_ABLABEL = "X-ABLABEL"
        const val X_ABDATE = "X-ABDATE"
        const val EVENT_PATTERN = "yyyy-MM-dd"
        const val VCF_EXT = ".vcf"
        const val ADDRESSBOOK_KIND = "X-ADDRESSBOOKSERVER-KIND"
        const val Etag = "ETag"
        const val TYPE_iPhone = "iPhone"
        const val TYPE_Apple_Watch = "Apple Watch"
        const val IS_CHECKED = "isChecked"
        const val IS_SHOW = "isShow"
        const val GET = "GET"
        const val PUT = "PUT"
        const val DELETE = "DELETE"
        const val REPORT = "REPORT"
        const val PROPFIND = "PROPFIND"
        /**
         * These header names pair with an ETag value for conditional requests on a vCard resource.
         */
        const val mstrcHeaderIfMatch = "If-Match"
        const val mstrcHeaderIfNoneMatch = "If-None-Match"
        const val TOKEN = "token"
        /**
         * UserSettingRepository.getSearchHistories sorts entries newest first and keeps only this
         * many, so at most 10 are returned.
         */
        const val LIMIT_DATA_SEARCH = 10
        const val SAVE_INCREASE_FONT_SIZE = "increase_font_size"
        const val SAVE_COLOR = "save_color"
        const val PREF_IS_LIST = "is_list"
        const val ADDRESS_BOOK_HREF = "addressbookHref"
        const val ACCOUNT_TYPE = "com.example.apps.contact_type"
        const val ACCOUNT_NAME = "account_name"
        const val SEARCH_DEBOUNCE_TIME = 200L
        const val MAX_CONTACT_COUNT_TO_SHOW_INDEX = 10
        const val ROW_ID = "row_id"
        const val TAB = "tab"
        const val tutorialUrl = "https://tutorials.example/tutorial-videos/tutorialLogin.mp4"
        /**
         * Each pair is a flag name with a false value, so every option in this list is off.
         */
        val ADD_ACCOUNT_OPTS = listOf("expedited" to false, "do_not_retry" to false, "force" to false, "ignore_backoff" to false, "ignore_settings" to false, "initialize" to false)
        val HOME_PERMISSIONS = listOf(
            Manifest.permission.CALL_PHONE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_SYNC_STATS,
            Manifest.permission.READ_SYNC_SETTINGS,
            Manifest.permission.WRITE_SYNC_SETTINGS,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        /**
         * These two permissions are also the last two entries of HOME_PERMISSIONS.
         */
        val IMAGES_PERMISSIONS = listOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        const val appleIdWebLogin = "https://appleid.apple.com/"
        /**
         * Tab indices run from 0 to 2 in this order.
         */
        const val TAB_GROUPS = 0
        const val TAB_CONTACTS = 1
        const val TAB_SETTINGS = 2

        //region list color in app
        val myRed = Red()
        val myTeal = Teal()
        val myGreen = Green()
        val myLemon = Lemon()
        val myPurple = Purple()
        val myPink = Pink()
        val myBlue = Blue()
        /**
         * The array order is blue, green, lemon, red, pink, teal, purple, not the declaration
         * order above, so a stored index refers to this array's order.
         */
        val listMyColor =
            arrayOf<MyColors>(myBlue, myGreen, myLemon, myRed, myPink, myTeal, myPurple)
        //endregion

        //region sync interval array, ranging from 1 to 6
        val syncInterval = arrayOf(1, 2, 3, 4, 5, 6)
        //endregion

        //region time constants
        const val A_HOUR = 60 * 60
        //endregion
    }
}
