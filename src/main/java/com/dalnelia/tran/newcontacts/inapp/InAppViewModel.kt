/*
 * Keeps the billing and ad state for the UI in one StateFlow. On creation, a coroutine builds a
 * Play Billing client with a purchase listener and connects it, retrying a limited number of
 * times. Once setup reports OK, it marks the Google store as present, loads the product to sell,
 * and watches owned purchases to set isPurchased. A buy event opens the Play purchase screen on
 * the home activity. Its outcome returns through the purchase listener, which flags the store as
 * purchased and acknowledges each completed purchase. The billing client is shared by all these
 * steps and is assigned only inside the creation coroutine.
 */
package com.dalnelia.tran.newcontacts.inapp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.dalnelia.tran.newcontacts.App
import com.dalnelia.tran.newcontacts.account.ApplicationRepo
import com.dalnelia.tran.newcontacts.base_fp.MyError
import com.dalnelia.tran.newcontacts.base_fp.MySuccess
import com.dalnelia.tran.newcontacts.models.MyProduct
import com.dalnelia.tran.newcontacts.repository.inapp.GooglePlayInAppRepository
import com.dalnelia.tran.newcontacts.util.Util.Companion.verboseLog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

@HiltViewModel
class InAppViewModel @Inject constructor(
    val applicationRepo: ApplicationRepo,
    private val googlePlayInAppRepository: GooglePlayInAppRepository
) : ViewModel() {

    /**
     * Assigned in the init coroutine; handlePurchase and googlePlayPurchaseFlow rely on that
     * having run before they are called.
     */
    private lateinit var billingClient: BillingClient
    private val maxTries = 4

    /**
     * Starts as no store, nothing to sell and a banner ad, until billing setup fills in the first
     * two.
     */
    data class InAppState(
        val store: Store = Store.NoStore,
        val myStoreProduct: MyStoreProduct = MyStoreProduct.NoProductToSell,
        val myAds: MyAds = MyAds.MyAdmob()
    )

    sealed class MyAds {
        data class MyAdmob(
            val adType: AdType = AdType.Banner()
        ) : MyAds()
    }

    sealed class AdType {
        data class Banner(
            val key: String = "ca-app-pub-0000000000000000/0000000000"
        ) : AdType()
    }

    sealed class MyStoreProduct {
        data class GooglePlayProduct(
            val productDetails: ProductDetails? = null
        ) : MyStoreProduct()

        object NoProductToSell : MyStoreProduct()
    }

    sealed class Store {
        data class GoogleStore(
            val isPurchased: Boolean = false
        ) : Store()

        object NoStore : Store()
    }

    private val _inAppState = MutableStateFlow(InAppState())
    val inAppState: StateFlow<InAppState>
        get() = _inAppState

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // Play calls this listener after each purchase flow. Only an OK result with a non-null
            // list is processed. Purchases in any state other than PURCHASED, such as pending
            // ones, are logged and skipped.
            val purchasesUpdatedListener =
                PurchasesUpdatedListener { billingResult: BillingResult, purchases: MutableList<Purchase>? ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                        && purchases != null
                    ) {
                        for (purchase: Purchase in purchases) {
                            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                                verboseLog("Purchase not completed")
                                continue
                            }
                            // The store is flagged as purchased before acknowledgement finishes,
                            // so the UI reacts at once. Each completed purchase then gets its own
                            // coroutine for handlePurchase.
                            viewModelScope.launch(Dispatchers.IO) {
                                _inAppState.update {
                                    it.copy(
                                        store = Store.GoogleStore(true)
                                    )
                                }
                                handlePurchase(purchase)
                            }
                        }
                        return@PurchasesUpdatedListener
                    }
                    // Any other result, including OK with a null list, is only logged and the
                    // state is left unchanged.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                        verboseLog("User cancel")
                    } else {
                        verboseLog("Other")
                    }
                }
            // The client must exist before connecting, since every later step reads it. The
            // connection counter passed to tryConnect2 starts at 1.
            billingClient = BillingClient.newBuilder(applicationRepo.getApplication())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
            (billingClient to 1).tryConnect2 { it: BillingResult, _: Int ->
                if (it.responseCode == BillingClient.BillingResponseCode.OK) {

                    // Setup OK first resets the store to GoogleStore with isPurchased false. Each
                    // of the three follow-up jobs runs in its own coroutine, so a failed product
                    // lookup does not stop the purchase query.
                    viewModelScope.launch {
                        _inAppState.update {
                            it.copy(
                                store = Store.GoogleStore()
                            )
                        }
                    }

                    viewModelScope.launch {
                        // On MyError the state keeps NoProductToSell, so nothing is offered for
                        // sale.
                        when (val result = googlePlayInAppRepository.getProductToBuy(billingClient)) {
                            is MySuccess -> {
                                _inAppState.update {
                                    it.copy(
                                        myStoreProduct = MyStoreProduct.GooglePlayProduct(result.value)
                                    )
                                }
                            }

                            is MyError -> {}
                        }
                    }

                    viewModelScope.launch {
                        // collectLatest applies every emission in turn. isPurchased becomes true
                        // only when the emitted product id is "remove_ads"; any other id sets it
                        // to false.
                        googlePlayInAppRepository.queryPurchasedProduct(billingClient, 1000).collectLatest {
                            when (it) {
                                is MySuccess<MyProduct> -> {
                                    _inAppState.update { itt ->
                                        itt.copy(
                                            store = Store.GoogleStore(it.value.productId == "remove_ads")
                                        )
                                    }
                                }

                                is MyError -> {
                                    verboseLog(it.error)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun handlePurchase(purchase: Purchase) {
        // "remove_ads" is bought once: the purchase is acknowledged, not consumed, so Play keeps
        // it and the next start still finds it.
        val acknowledgeParams =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        // acknowledgePurchase answers through a callback, so this block can return before the
        // result arrives. The state is set to purchased again only on OK, while the token is
        // logged whatever the result.
        withContext(Dispatchers.IO) {
            billingClient.acknowledgePurchase(acknowledgeParams) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    verboseLog("Purchase Success")
                    _inAppState.update {
                        it.copy(
                            store = Store.GoogleStore(true)
                        )
                    }
                }
                verboseLog(purchase.purchaseToken)
            }
        }
    }

    // The second value of the pair counts connection attempts; gives up at maxTries.
    fun Pair<BillingClient, Int>.tryConnect2(fn: (BillingResult, Int) -> Unit) {
        // With the counter starting at 1 and maxTries at 4, startConnection runs at most three
        // times, at counts 1, 2 and 3. A disconnect at count 3 makes it 4, and the chain stops
        // without calling fn.
        if (second < maxTries) {
            first.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    verboseLog(billingResult)
                    // Setup results with any response code reach fn; only a disconnect leads to
                    // another attempt. The OK check inside fn decides whether loading continues.
                    fn(billingResult, second)
                }

                override fun onBillingServiceDisconnected() {
                    (first to second + 1).tryConnect2(fn)
                }
            })
        }
    }

    /**
     * OnBuy starts the Play purchase screen for the product details the UI received from
     * inAppState.
     */
    fun onEvent(inAppEvent: InAppEvent) {
        when (inAppEvent) {
            is InAppEvent.OnBuy -> {
                googlePlayPurchaseFlow(inAppEvent.productDetails)
            }
        }
    }

    /**
     * Wraps the single product in the params list that launchBillingFlow expects. If
     * getHomeActivity returns null, no flow is launched and nothing is reported. Otherwise the
     * purchase result arrives through the listener set up in init.
     */
    private fun googlePlayPurchaseFlow(productDetails: ProductDetails) {
        val productDetailParamsList =
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build()
            )
        val billingFlowParams =
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailParamsList)
                .build()
        (applicationRepo.getApplication() as App).getHomeActivity()?.run {
            billingClient.launchBillingFlow(this, billingFlowParams)
        }
    }

}
