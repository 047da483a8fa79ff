package com.dalnelia.tran.newcontacts.repository.contact_details

import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo

/**
 * One-shot reads and writes for the contact details and editor screens. Every method returns
 * ResultAp holding either the value or an Exception. Each row is a string map.
 */
interface ContactDetailRepository {

    suspend fun getColumnsDataByRawId(
        rawId: Long,
        columns: Array<String>
    ): ResultAp<Map<String, String>, Exception>

    suspend fun getGroupData(rawId: Long): ResultAp<List<Map<String, String>>, Exception>

    suspend fun deleteContact(rawId: Long): ResultAp<Int, Exception>

    suspend fun updateStartContact(rawId: Long, isStar: Boolean): ResultAp<Int, Exception>

    suspend fun setDefaultDataId(dataId: Long): ResultAp<Int, Exception>

    suspend fun getRawContactData(rawId: Long): ResultAp<Map<String, String>, Exception>

    suspend fun getAllDataByRawId(
        accountTypes: Array<String>?,
        rawId: Long,
        mimeType: String,
        columns: Array<String>
    ): ResultAp<List<Map<String, String>>, Exception>

    /**
     * The editor queues its own operations on this repo and runs them as one batch.
     */
    fun getContactProviderRepo(): ContactProviderRepo
}
