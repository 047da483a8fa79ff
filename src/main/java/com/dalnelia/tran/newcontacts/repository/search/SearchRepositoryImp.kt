/*
 * Implements SearchRepository by forwarding each call, with its arguments unchanged, to extension
 * functions on the injected ContactProviderRepo. Nothing is filtered, mapped or caught here, so
 * the ResultAp and any Exception come straight from those provider functions.
 */
package com.dalnelia.tran.newcontacts.repository.search

import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.getAllDataByRawId
import com.dalnelia.tran.newcontacts.providers.searchContactData
import com.dalnelia.tran.newcontacts.providers.searchPhoneNumber

import javax.inject.Inject

class SearchRepositoryImp @Inject constructor(
    val contactProviderRepo: ContactProviderRepo
) : SearchRepository {

    override suspend fun searchContact(
        accountTypes: Array<String>?, keyword: String
    ): ResultAp<List<Map<String, String>>, Exception> {
        return contactProviderRepo.searchContactData(accountTypes, keyword)
    }

    override suspend fun searchPhoneNumber(
        accountTypes: Array<String>?,
        phoneNumber: String
    ): ResultAp<List<Map<String, String>>, Exception> {
        return contactProviderRepo.searchPhoneNumber(accountTypes, phoneNumber)
    }

    /**
     * The parameter is named rawContactId here but id in the interface, so callers using named
     * arguments must pick the name that matches the static type they call through.
     */
    override suspend fun getDataByRawId(rawContactId: Long): ResultAp<Map<String, String>, Exception> {
        return contactProviderRepo.getAllDataByRawId(rawContactId)
    }
}
