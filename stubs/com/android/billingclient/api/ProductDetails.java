// Stand-in for Google Play Billing's ProductDetails: what the store shows for a product on sale.
package com.android.billingclient.api;

public final class ProductDetails {
  private final String productId;
  private final String productType;
  private final String title;
  private final String description;

  ProductDetails(String productId, String productType, String title, String description) {
    this.productId = productId;
    this.productType = productType;
    this.title = title;
    this.description = description;
  }

  public String getProductId() {
    return productId;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Package-private in this stub, unlike Play Billing, where getProductType is public.
   */
  String getProductType() {
    return productType;
  }

  @Override
  public String toString() {
    return "ProductDetails{productId=" + productId + ", productType=" + productType + ", title=" + title + "}";
  }
}
