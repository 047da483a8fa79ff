package com.dalnelia.tran.newcontacts.models

data class UserAuthenData(
    val displayName: String,
    val addressbookHref: String,
    val principalUrlHref: String,
    val url: String,
    val token: String
) {
    lateinit var userName: String
    lateinit var password: String
    val contactLoginUrl = "https://contacts.icloud.com"

    /**
     * For "/123/principal/" this yields "123"; throws NoSuchElementException if every segment is
     * empty.
     */
    fun getUserId() = principalUrlHref.split("/").first { it.isNotEmpty() }
}
