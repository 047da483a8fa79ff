// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing), which can't
// be had in this build. Written from this app's calls only. It connects at once, sells the one
// in-app product "remove_ads", owns nothing unless a test fills OwnedPurchases, and a launched
// billing flow ends as cancelled by the user, never as a purchase, unless a test set it to pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

  /** Product types. Only in-app products are used. */
  public static final class ProductType {
    public static final String INAPP = "inapp";

    private ProductType() {}
  }

  /** Result codes carried by BillingResult. */
  public static final class BillingResponseCode {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    private BillingResponseCode() {}
  }

  /** The products this stand-in sells: the "remove ads" in-app product. */
  private static final List<ProductDetails> CATALOG = new ArrayList<>();

  static {
    CATALOG.add(new ProductDetails("remove_ads", ProductType.INAPP, "Remove ads", "Hides the ad banner."));
  }

  private final PurchasesUpdatedListener purchasesUpdatedListener;

  BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
    this.purchasesUpdatedListener = purchasesUpdatedListener;
  }

  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  public static final class Builder {
    private PurchasesUpdatedListener listener;

    private Builder() {}

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    /** Pending purchases never occur here, so this only keeps the call form. */
    public Builder enablePendingPurchases() {
      return this;
    }

    public BillingClient build() {
      return new BillingClient(listener);
    }
  }

  /** There is no service to bind: the setup finishes at once with OK. */
  public void startConnection(BillingClientStateListener listener) {
    listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
  }

  /** Answers the owned purchases of the requested type; none unless a test added some. */
  public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
    List<Purchase> owned = new ArrayList<>();
    for (Purchase purchase : OwnedPurchases.list) {
      if (purchase.getProductType().equals(params.getProductType())) {
        owned.add(purchase);
      }
    }
    listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), owned);
  }

  /** Answers the details of the requested products that the catalog holds with the same type. */
  public void queryProductDetailsAsync(
      QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
    List<ProductDetails> found = new ArrayList<>();
    for (QueryProductDetailsParams.Product product : params.getProductList()) {
      for (ProductDetails details : CATALOG) {
        if (details.getProductId().equals(product.getProductId())
            && details.getProductType().equals(product.getProductType())) {
          found.add(details);
        }
      }
    }
    listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
  }

  /** Acknowledging marks the owned purchase with this token; an unknown token is ITEM_NOT_OWNED. */
  public void acknowledgePurchase(
      AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
    int code = OwnedPurchases.acknowledge(params.getPurchaseToken())
        ? BillingResponseCode.OK
        : BillingResponseCode.ITEM_NOT_OWNED;
    listener.onAcknowledgePurchaseResponse(new BillingResult(code));
  }

  /**
   * The flow ends as cancelled by the user, with no purchases, unless a test set OwnedPurchases to
   * pay: then the offered product is bought, owned (not yet acknowledged) and reported.
   */
  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    if (!OwnedPurchases.pays) {
      BillingResult result = new BillingResult(BillingResponseCode.USER_CANCELED);
      if (purchasesUpdatedListener != null) {
        purchasesUpdatedListener.onPurchasesUpdated(result, null);
      }
      return result;
    }
    List<Purchase> bought = new ArrayList<>();
    for (String productId : params.getProductIds()) {
      bought.add(OwnedPurchases.own(productId, "token-" + productId + "-" + OwnedPurchases.list.size()));
    }
    BillingResult result = new BillingResult(BillingResponseCode.OK);
    if (purchasesUpdatedListener != null) {
      purchasesUpdatedListener.onPurchasesUpdated(result, bought);
    }
    return result;
  }
}
