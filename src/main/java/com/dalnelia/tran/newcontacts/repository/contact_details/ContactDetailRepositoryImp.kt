package com.dalnelia.tran.newcontacts.repository.contact_details

import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.deleteContactFn
import com.dalnelia.tran.newcontacts.providers.getColumnsDataByDataId
import com.dalnelia.tran.newcontacts.providers.getColumnsDataByRawId
import com.dalnelia.tran.newcontacts.providers.getGroupData
import com.dalnelia.tran.newcontacts.providers.getRawContactsDataWithLabelPhoto
import com.dalnelia.tran.newcontacts.providers.setDefaultContactData
import com.dalnelia.tran.newcontacts.providers.updateStarContactFn

import javax.inject.Inject

/**
 * Every call delegates to a ContactProviderRepo function. This class adds no mapping or caching.
 */
class ContactDetailRepositoryImp @Inject constructor(
    private val contactProviderRepo: ContactProviderRepo
) : ContactDetailRepository {

    override suspend fun getColumnsDataByRawId(
        rawId: Long,
        columns: Array<String>
    ): ResultAp<Map<String, String>, Exception> {
        return contactProviderRepo.getColumnsDataByRawId(rawId, columns)
    }

    override suspend fun getGroupData(rawId: Long): ResultAp<List<Map<String, String>>, Exception> {
        return contactProviderRepo.getGroupData(rawId)
    }

    /**
     * Marks the raw contact deleted; the sync removes it from the server later.
     */
    override suspend fun deleteContact(rawId: Long): ResultAp<Int, Exception> {
        return deleteContactFn(contactProviderRepo, rawId)
    }

    override suspend fun updateStartContact(rawId: Long, isStar: Boolean): ResultAp<Int, Exception> {
        return updateStarContactFn(contactProviderRepo, rawId, isStar)
    }

    override suspend fun setDefaultDataId(dataId: Long): ResultAp<Int, Exception> {
        return contactProviderRepo.setDefaultContactData(dataId)
    }

    /**
     * The raw contact row with "phonebook_label" reduced to a letter or "#" and "has_photo" added.
     */
    override suspend fun getRawContactData(rawId: Long): ResultAp<Map<String, String>, Exception> {
        return contactProviderRepo.getRawContactsDataWithLabelPhoto(rawId)
    }

    /**
     * The requested columns of the raw contact's data rows of one mimetype. A rawId of zero or
     * less reads the rows of every raw contact. accountTypes is not applied by the provider query.
     */
    override suspend fun getAllDataByRawId(
        accountTypes: Array<String>?,
        rawId: Long,
        mimeType: String,
        columns: Array<String>
    ): ResultAp<List<Map<String, String>>, Exception> {
        return contactProviderRepo.getColumnsDataByDataId(mimeType, rawId, columns)
    }

    override fun getContactProviderRepo(): ContactProviderRepo = contactProviderRepo
}
