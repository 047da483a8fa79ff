/*
 * Passes delete and rename straight to ContactProviderRepo, and turns the contact lookup into an
 * endless polling flow. Each round fetches the group's contacts on the IO dispatcher, emits the
 * result, then waits before fetching again. Results that isSameAs judges equal to the previous one
 * are dropped. Polling starts separately for each collector.
 */
package com.dalnelia.tran.newcontacts.repository.groupdetail

import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.isSameAs
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.deleteGroup
import com.dalnelia.tran.newcontacts.providers.renameGroup
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GroupDetailRepositoryImp @Inject constructor(
    val contactProviderRepo: ContactProviderRepo
) : GroupDetailRepository {
    override suspend fun deleteGroup(groupId: Long): ResultAp<Int, Exception> =
        contactProviderRepo.deleteGroup(groupId)

    override suspend fun renameGroup(groupId: Long, newName: String): ResultAp<Int, Exception> =
        contactProviderRepo.renameGroup(groupId, newName)

    override suspend fun getGroupContacts(
        groupId: Long,
        timeDelay: Int
    ): Flow<ResultAp<List<Map<String, String>>, Exception>> {
        // The loop never ends by itself; it runs until the collector cancels. The
        // distinctUntilChanged below drops an emission when isSameAs reports the new result
        // matches the previous one.
        return flow {
            while (true) {
                val currentTime = System.currentTimeMillis()
                // Fetch the latest group contacts
                val result = withContext(Dispatchers.IO) {
                    contactProviderRepo.getContactsByGroupIds(listOf(groupId))
                }
                // Emit the fetched data
                emit(result)
                // Calculate delay time dynamically
                val delayTime = System.currentTimeMillis() - currentTime + timeDelay
                // Waits the fetch's elapsed time plus timeDelay: a 200 ms fetch with timeDelay
                // 1000 gives a 1200 ms pause.
                delay(delayTime)
            }
        }.flowOn(Dispatchers.IO)
            .distinctUntilChanged { old, new -> new.isSameAs(old) }
    }


}
