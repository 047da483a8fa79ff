/*
 * Contract for billing queries on a caller-supplied BillingClient: a flow of repeated purchase
 * checks spaced by timeDelay, and a single lookup of the product offered for sale.
 */
package com.dalnelia.tran.newcontacts.repository.inapp

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.models.MyProduct

import kotlinx.coroutines.flow.Flow

interface GooglePlayInAppRepository {
    suspend fun queryPurchasedProduct(
        billingClient: BillingClient,
        timeDelay : Int,
    ) : Flow<ResultAp<MyProduct, Exception>>
    suspend fun getProductToBuy(billingClient: BillingClient) : ResultAp<ProductDetails , Exception>
}
