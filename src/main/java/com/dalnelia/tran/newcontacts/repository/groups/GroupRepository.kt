/*
 * Declares the suspending group operations on the contacts provider: listing groups, reading and
 * setting a group's visibility, adding a group under an account, and a flow of groups keyed by
 * account that repeats with a delay.
 */
package com.dalnelia.tran.newcontacts.repository.groups

import android.accounts.Account
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import kotlinx.coroutines.flow.Flow

interface GroupRepository {
    suspend fun getAllGroups(): ResultAp<List<Map<String,String>>,Exception>

    suspend fun upDateGroupVisible(groupId:Long, isVisible:Boolean): ResultAp<Int, Exception>

    suspend fun getGroupVisible(groupId:Long): Boolean

    suspend fun adNewGroup(account: Account?,groupName:String?): ResultAp<Map<String,String>,Exception>

    suspend fun getAllGroupsByAccount(timeDelay:Int=1000): Flow<ResultAp<Map<String, List<Map<String, String>>>, Exception>>
}
