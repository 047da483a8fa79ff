/*
 * Polls ContactProviderRepo in endless loops and exposes the contact list and sync flag as flows;
 * each read runs on Dispatchers.IO, and a result is passed on only when isSameAs says it differs
 * from the last one passed.
 */
package com.dalnelia.tran.newcontacts.repository.contacts

import android.accounts.Account
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.isSameAs
import com.dalnelia.tran.newcontacts.providers.ContactProviderRepo
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class ContactRepositoryImp @Inject constructor(
    val contactProviderRepo: ContactProviderRepo,
) : ContactRepository {

    override suspend fun getAllContact(
        accounts: List<Account>,
        timeDelay: Int
    ): Flow<ResultAp<List<Map<String, String>>, Exception>> {
        return flow {
            // The loop never exits by itself; it stops only when the collector cancels, at emit or
            // delay.
            while (true) {
                val ts = System.currentTimeMillis()
                val result = withContext(Dispatchers.IO) {
                    contactProviderRepo.getAllContacts()
                }
                // The first result always passes distinctUntilChanged; later ones are dropped
                // while isSameAs matches the previous one.
                emit(result)
                // The pause adds the read time to timeDelay: a 300 ms read with timeDelay 1000
                // waits 1300 ms, so reads start about 1600 ms apart.
                val t = System.currentTimeMillis() - ts + timeDelay
                delay(t)
            }
        }.flowOn(Dispatchers.IO).distinctUntilChanged{ old: ResultAp<List<Map<String, String>>, Exception>, new: ResultAp<List<Map<String, String>>, Exception> ->
            new.isSameAs(old)
        }
    }

    override suspend fun getSyncState(timeDelay: Int): Flow<ResultAp<Boolean, Exception>> {
        // Same polling and filtering as getAllContact, but the pause is a fixed timeDelay.
        return flow {
            while (true) {
                val result = withContext(Dispatchers.IO) {
                    contactProviderRepo.isSyncing()
                }
                // The pause comes before emit, so even the first state reaches the collector about
                // timeDelay milliseconds after collection starts.
                delay(timeDelay.toLong())
                emit(result)
            }
        }.flowOn(Dispatchers.IO).distinctUntilChanged(areEquivalent = { old, new ->
            new.isSameAs(old)
        })
    }
}
