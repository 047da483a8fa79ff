/*
 * Declares two suspend functions returning flows: one of contact lists, each contact a
 * String-to-String map, and one of a Boolean sync state.
 */
package com.dalnelia.tran.newcontacts.repository.contacts

import android.accounts.Account
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import kotlinx.coroutines.flow.Flow

interface ContactRepository {
    suspend fun getAllContact(
        accounts: List<Account>,
        timeDelay: Int = 1000
    ): Flow<ResultAp<List<Map<String, String>>, Exception>>

    suspend fun getSyncState(timeDelay: Int): Flow<ResultAp<Boolean, Exception>>
}
