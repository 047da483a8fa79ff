// Stand-in for Google Play Billing's PurchasesResponseListener: gets the owned purchases.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import java.util.List;

public interface PurchasesResponseListener {
  void onQueryPurchasesResponse(BillingResult billingResult, @NonNull List<Purchase> purchases);
}
