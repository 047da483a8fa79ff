/*
 * Holds authentication results; body properties stay outside data-class equals, hashCode and copy.
 */
package com.dalnelia.tran.newcontacts.models

import com.dalnelia.tran.newcontacts.util.Constants

data class UserAuthenData(
    val displayName: String,
    val addressbookHref: String,
    val principalUrlHref: String,
    val url: String,
    val token: String
) {
    /**
     * Reading either credential before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var userName: String
    lateinit var password: String
    val contactLoginUrl = Constants.CONTACTS_URL

    /**
     * First non-empty path segment: "/u42/x/" gives "u42"; a href with no segment throws
     * NoSuchElementException.
     */
    val userId get() = principalUrlHref.split("/").first { it.isNotEmpty() }
}
