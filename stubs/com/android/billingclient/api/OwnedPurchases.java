// Stand-in for the purchases Google Play keeps for the signed-in user (part of the Google Play
// Billing stand-in). Package-private: it is a seam for tests only, which place themselves in this
// package to add a purchase (own) and to reset it (clear). Main code cannot reach it, so the app
// itself can never become paid.
package com.android.billingclient.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

final class OwnedPurchases {
  static final List<Purchase> list = new CopyOnWriteArrayList<>();

  private OwnedPurchases() {}

  /** Adds a purchased in-app product and returns it. */
  static Purchase own(String productId, String purchaseToken) {
    try {
      JSONObject json = new JSONObject()
          .put("orderId", "order-" + purchaseToken)
          .put("packageName", "")
          .put("productId", productId)
          .put("purchaseTime", System.currentTimeMillis())
          .put("purchaseState", Purchase.PurchaseState.PURCHASED)
          .put("purchaseToken", purchaseToken)
          .put("acknowledged", false);
      Purchase purchase = new Purchase(json.toString(), BillingClient.ProductType.INAPP);
      list.add(purchase);
      return purchase;
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  static void clear() {
    list.clear();
  }
}
