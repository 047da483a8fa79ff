// Stand-in for Google Play Billing's BillingResult: the response code of one billing call.
package com.android.billingclient.api;

public final class BillingResult {
  private final int responseCode;

  BillingResult(int responseCode) {
    this.responseCode = responseCode;
  }

  public int getResponseCode() {
    return responseCode;
  }

  @Override
  public String toString() {
    return "BillingResult{responseCode=" + responseCode + "}";
  }
}
