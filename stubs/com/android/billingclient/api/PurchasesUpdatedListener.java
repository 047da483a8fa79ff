// Stand-in for Google Play Billing's PurchasesUpdatedListener: gets the outcome of a billing flow.
// purchases is null when nothing was bought.
package com.android.billingclient.api;

import androidx.annotation.Nullable;
import java.util.List;

public interface PurchasesUpdatedListener {
  void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases);
}
