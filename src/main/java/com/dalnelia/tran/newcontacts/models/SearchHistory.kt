/*
 * Pairs a contact id with an access time, which defaults to creation time in epoch milliseconds.
 */
package com.dalnelia.tran.newcontacts.models

data class SearchHistory(
    val contactId: Long,
    val accessTime: Long = System.currentTimeMillis()
)
