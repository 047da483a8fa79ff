// Stand-in for the purchases Google Play keeps for the signed-in user (part of the Google Play
// Billing stand-in). Package-private: it is a seam for tests only, which place themselves in this
// package to add a purchase (own), to make billing flows buy (pays) and to reset both (clear).
// Main code cannot reach it, so the app itself can never become paid.
package com.android.billingclient.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

final class OwnedPurchases {
  static final List<Purchase> list = new CopyOnWriteArrayList<>();
  /** When set, a launched billing flow buys its product instead of ending as cancelled. */
  static volatile boolean pays;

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

  /** Marks the purchase with this token acknowledged; false when none is owned. */
  static boolean acknowledge(String purchaseToken) {
    for (Purchase purchase : list) {
      if (purchase.getPurchaseToken().equals(purchaseToken)) {
        try {
          JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
          list.set(list.indexOf(purchase), new Purchase(json.toString(), purchase.getProductType()));
          return true;
        } catch (JSONException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return false;
  }

  static void clear() {
    list.clear();
    pays = false;
  }
}
