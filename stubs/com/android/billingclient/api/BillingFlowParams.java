// Stand-in for Google Play Billing's BillingFlowParams: the products a billing flow offers.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
  private final List<ProductDetailsParams> productDetailsParamsList;

  private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList) {
    this.productDetailsParamsList = productDetailsParamsList;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /** The ids of the offered products. */
  List<String> getProductIds() {
    List<String> ids = new ArrayList<>();
    for (ProductDetailsParams params : productDetailsParamsList) {
      ids.add(params.productDetails.getProductId());
    }
    return ids;
  }

  public static final class Builder {
    private List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

    private Builder() {}

    public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
      this.productDetailsParamsList = new ArrayList<>(productDetailsParamsList);
      return this;
    }

    /**
     * Builds from an empty list, where Play Billing's build throws for lack of product details.
     */
    public BillingFlowParams build() {
      return new BillingFlowParams(productDetailsParamsList);
    }
  }

  public static final class ProductDetailsParams {
    private final ProductDetails productDetails;

    private ProductDetailsParams(ProductDetails productDetails) {
      this.productDetails = productDetails;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public static final class Builder {
      private ProductDetails productDetails;

      private Builder() {}

      public Builder setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
        return this;
      }

      /**
       * Builds without ProductDetails, which Play Billing's build requires.
       */
      public ProductDetailsParams build() {
        return new ProductDetailsParams(productDetails);
      }
    }
  }
}
