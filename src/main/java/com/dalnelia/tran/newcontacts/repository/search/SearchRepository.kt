/*
 * Declares suspending contact lookups that return a ResultAp holding either string-keyed field
 * maps or an Exception.
 */
package com.dalnelia.tran.newcontacts.repository.search

import com.dalnelia.tran.newcontacts.base_fp.ResultAp

interface SearchRepository {

    /**
     * The account-type array is nullable and is passed through with the keyword.
     */
    suspend fun searchContact(
        accountTypes: Array<String>?,
        keyword: String
    ): ResultAp<List<Map<String, String>>, Exception>

    suspend fun searchPhoneNumber(
        accountTypes: Array<String>?,
        phoneNumber: String
    ): ResultAp<List<Map<String, String>>, java.lang.Exception>

    /**
     * Returns one map for a single raw contact rather than a list.
     */
    suspend fun getDataByRawId(
        id: Long
    ): ResultAp<Map<String, String>, Exception>
}
