// Stand-in for Google Play Billing's ProductDetailsResponseListener: gets the details of the
// products asked for.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import java.util.List;

public interface ProductDetailsResponseListener {
  void onProductDetailsResponse(BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList);
}
