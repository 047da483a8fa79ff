/*
 * Wraps the callback-based BillingClient queries in coroutines, turning each callback into a
 * ResultAp through suspendCoroutine. queryPurchasedProduct builds a cold flow that loops forever:
 * it queries in-app purchases, parses the first purchase's JSON into MyProduct, emits the result
 * and waits timeDelay milliseconds, with the loop running on Dispatchers.IO. getProductToBuy runs
 * one query for the "remove_ads" in-app product. Neither method creates or connects the
 * BillingClient; the caller supplies it and owns its lifecycle.
 */
package com.dalnelia.tran.newcontacts.repository.inapp

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.ImmutableList
import com.google.gson.Gson
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.base_fp.ResultAp
import com.dalnelia.tran.newcontacts.base_fp.SomethingWhenWrong
import com.dalnelia.tran.newcontacts.base_fp.isSameAs
import com.dalnelia.tran.newcontacts.models.MyProduct

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GooglePlayInAppRepositoryImp @Inject constructor() : GooglePlayInAppRepository {
    override suspend fun queryPurchasedProduct(
        billingClient: BillingClient,
        timeDelay: Int
    ) : Flow<ResultAp<MyProduct, Exception>> {
        // Built once per call and shared by every pass of the loop, so each query asks only for
        // in-app products, not subscriptions.
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP).build()

        return flow<ResultAp<MyProduct, Exception>> {
            // Keeps querying the purchases and emits every result
            while(true) {
                // Once the billing callback runs, every branch below resumes the continuation
                // exactly once, so the loop moves on and never resumes twice.
                val result = suspendCoroutine<ResultAp<MyProduct, Exception>> { continuation ->
                    billingClient.queryPurchasesAsync(params) { billingResult: BillingResult, listPurchased: MutableList<Purchase> ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            try {
                                if (listPurchased.isNotEmpty()) {
                                    // Only the first purchase is read; any further in-app
                                    // purchases are ignored.
                                    val purchase = listPurchased.first()
                                    // If the purchase JSON does not parse, Gson throws, and the
                                    // catch below turns that into MyError instead of ending the
                                    // flow.
                                    val myProduct: MyProduct =
                                        Gson().fromJson(purchase.originalJson, MyProduct::class.java)
                                    continuation.resume(MySuccess(myProduct))
                                } else {
                                    // Having no purchases is reported as MyError rather than as an
                                    // empty success, so collectors see "not bought" and failures
                                    // through the same error type.
                                    continuation.resume(
                                        MyError(SomethingWhenWrong("Empty List listPurchased"))
                                    )
                                }
                            } catch (e: Exception) {
                                continuation.resume(MyError(e))
                            }
                        } else {
                            continuation.resume(
                                MyError(SomethingWhenWrong("BillingResponseCode is ${billingResult.responseCode}"))
                            )
                        }
                    }
                }
                // Because of distinctUntilChanged below, collectors only get a result when
                // isSameAs says it differs from the previous one. The loop ends only when the
                // collector is cancelled, which the cancellable delay allows.
                emit(result)
                // Waits between queries instead of querying back to back.
                delay(timeDelay.toLong())
            }
        }.flowOn(Dispatchers.IO)
            .distinctUntilChanged { old, new ->
            new.isSameAs(old)
        }
    }

    /**
     * Suspends for one product details query and returns the first entry for "remove_ads". It
     * returns MyError if the response code is not OK or if the list is empty.
     */
    override suspend fun getProductToBuy(billingClient: BillingClient): ResultAp<ProductDetails , Exception> {
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(
                    ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("remove_ads")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()))
                .build()

        // Failures come back as MyError, as callers expect, instead of escaping as exceptions.
        return suspendCoroutine<ResultAp<ProductDetails, Exception>> { continuation ->
            billingClient.queryProductDetailsAsync(queryProductDetailsParams) {
                    billingResult: BillingResult,
                    productDetailsList: MutableList<ProductDetails>,
                ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // firstOrNull sends an empty list to the MyError branch instead of throwing.
                    val product = productDetailsList.firstOrNull()
                    continuation.resume(
                        if (product != null) MySuccess(product)
                        else MyError(SomethingWhenWrong("Empty List productDetailsList"))
                    )
                } else {
                    continuation.resume(
                        MyError(SomethingWhenWrong("Billing code is ${billingResult.responseCode}"))
                    )
                }
            }
        }
    }
}
