package com.dalnelia.tran.newcontacts.repository.contact_details

import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import kotlinx.coroutines.flow.Flow

interface ContactDetailRepoFlow {
    /**
     * Emits all data rows of the raw contact keyed by mimetype, polled until the collector
     * cancels. timeDelay is in milliseconds and is added after each query.
     */
    suspend fun getAllDataFlowByRawId(
        rawId: Long,
        timeDelay: Int = 1000
    ): Flow<ResultAp<Map<String, List<Map<String, String>>>, Exception>>
}
