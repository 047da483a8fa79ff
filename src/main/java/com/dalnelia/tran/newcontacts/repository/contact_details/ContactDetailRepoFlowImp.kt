/*
 * Polls the contact provider for every data row of one raw contact and exposes the results as a
 * cold flow. Each loop queries on the IO dispatcher, emits and then waits. distinctUntilChanged
 * with isSameAs drops any result equal to the last one emitted, so collectors see only changes.
 */
package com.dalnelia.tran.newcontacts.repository.contact_details

import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.isSameAs
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.getAllContactDataByRawId
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class ContactDetailRepoFlowImp @Inject constructor(
    val contactProviderRepo: ContactProviderRepo,
) : ContactDetailRepoFlow {

    override suspend fun getAllDataFlowByRawId(
        rawId: Long,
        timeDelay: Int
    ): Flow<ResultAp<Map<String, List<Map<String, String>>>, Exception>> {
        // Nothing runs until the flow is collected, and each collector starts its own polling
        // loop.
        return flow {
            // Loops until the collector is cancelled, so this flow never completes on its own.
            while (true) {
                val ts = System.currentTimeMillis()
                val result = withContext(Dispatchers.IO) {
                    contactProviderRepo.getAllContactDataByRawId(rawId)
                }
                emit(result)
                // The wait is the query time plus timeDelay, as in ContactRepositoryImp.
                delay(System.currentTimeMillis() - ts + timeDelay)
            }
        }.flowOn(Dispatchers.IO).distinctUntilChanged { old, new ->
            new.isSameAs(old)
        }
    }
}
