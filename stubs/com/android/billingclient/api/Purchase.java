// Stand-in for Google Play Billing's Purchase: one owned product, read from its JSON record.
// Only OwnedPurchases (tests) creates them.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {

  public static final class PurchaseState {
    public static final int UNSPECIFIED_STATE = 0;
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    private PurchaseState() {}
  }

  private final String originalJson;
  private final String productType;
  private final JSONObject json;

  Purchase(String originalJson, String productType) throws JSONException {
    this.originalJson = originalJson;
    this.productType = productType;
    this.json = new JSONObject(originalJson);
  }

  /** The JSON record, with orderId, packageName, productId, purchaseTime, purchaseState, purchaseToken and acknowledged. */
  public String getOriginalJson() {
    return originalJson;
  }

  public int getPurchaseState() {
    return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
  }

  public String getPurchaseToken() {
    return json.optString("purchaseToken");
  }

  public List<String> getProducts() {
    return Collections.singletonList(json.optString("productId"));
  }

  String getProductType() {
    return productType;
  }

  @Override
  public String toString() {
    return "Purchase. Json: " + originalJson;
  }
}
