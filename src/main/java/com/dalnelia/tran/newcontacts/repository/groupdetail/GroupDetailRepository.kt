/*
 * Declares operations on one group by id: deleting it, renaming it, and a flow of its contacts as
 * string maps, each wrapped in ResultAp.
 */
package com.dalnelia.tran.newcontacts.repository.groupdetail

import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import kotlinx.coroutines.flow.Flow

interface GroupDetailRepository {
    suspend fun deleteGroup(groupId: Long): ResultAp<Int, Exception>
    suspend fun renameGroup(groupId: Long, newName: String): ResultAp<Int, Exception>
    suspend fun getGroupContacts(groupId: Long, timeDelay: Int = 1000): Flow<ResultAp<List<Map<String, String>>, Exception>>
}
