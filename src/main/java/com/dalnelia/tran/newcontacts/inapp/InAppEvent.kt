/*
 * Models in-app billing events as a sealed hierarchy; OnBuy wraps one ProductDetails.
 */
package com.dalnelia.tran.newcontacts.inapp

import com.android.billingclient.api.ProductDetails

sealed class InAppEvent{
    data class OnBuy(val productDetails: ProductDetails): InAppEvent()
}
