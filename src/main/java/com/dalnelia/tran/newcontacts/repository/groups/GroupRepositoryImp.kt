/*
 * Implements GroupRepository by passing the injected ContactProviderRepo to provider functions,
 * switching to Dispatchers.IO for every call except adNewGroup. getAllGroupsByAccount wraps the
 * account-grouping query in an endless polling flow that runs on IO and drops a result when
 * isSameAs finds it equal to the previous one.
 */
package com.dalnelia.tran.newcontacts.repository.groups

import android.accounts.Account
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.isSameAs
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import com.dalnelia.tran.newcontacts.providers.addNewGroupFn
import com.dalnelia.tran.newcontacts.providers.getAllGroupsAndChild
import com.dalnelia.tran.newcontacts.providers.getAllGroupByAccount
import com.dalnelia.tran.newcontacts.providers.getGroupVisible
import com.dalnelia.tran.newcontacts.providers.updateGroupVisible
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class GroupRepositoryImp @Inject constructor(
    val contactProviderRepo: ContactProviderRepo,
) : GroupRepository {
    /**
     * Returns the ResultAp built by getAllGroupsAndChild as is; nothing is caught or mapped here.
     */
    override suspend fun getAllGroups(): ResultAp<List<Map<String, String>>, Exception> =
        withContext(Dispatchers.IO) {
            getAllGroupsAndChild(contactProviderRepo)
        }

    override suspend fun upDateGroupVisible(
        groupId: Long,
        isVisible: Boolean,
    ): ResultAp<Int, Exception> = withContext(Dispatchers.IO) {
        updateGroupVisible(contactProviderRepo, groupId, isVisible)
    }

    override suspend fun getGroupVisible(groupId: Long): Boolean = withContext(Dispatchers.IO) {
        getGroupVisible(contactProviderRepo, groupId)
    }

    /**
     * Unlike the other methods there is no dispatcher switch, so addNewGroupFn runs on the
     * caller's context.
     */
    override suspend fun adNewGroup(
        account: Account?,
        groupName: String?,
    ): ResultAp<Map<String, String>, Exception> =
        addNewGroupFn.invoke(contactProviderRepo, account, groupName)

    // Polls the groups forever; after each emission waits the time the query and emit took plus timeDelay.
    override suspend fun getAllGroupsByAccount(
        timeDelay: Int,
    ): Flow<ResultAp<Map<String, List<Map<String, String>>>, Exception>> = flow {
        // The loop never ends on its own and stops only when the collector cancels. Downstream, a
        // value is dropped whenever isSameAs(new, old) returns true.
        while (true) {
            // Start time in milliseconds; for example, 300 ms of query and emit with timeDelay
            // 1000 gives a delay of 1300 ms.
            val before = System.currentTimeMillis()
            // The query also uses withContext(IO), although flowOn below already runs the flow
            // body on IO.
            val listAccount = withContext(Dispatchers.IO) {
                getAllGroupByAccount.invoke(contactProviderRepo)
            }
            emit(listAccount)
            delay(System.currentTimeMillis() - before + timeDelay)
        }
    }.flowOn(Dispatchers.IO).distinctUntilChanged { old, new ->
        isSameAs(new,old)
    }

}
