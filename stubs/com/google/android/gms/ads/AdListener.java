// Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads), which can't be
// had in this build. The two callbacks this app overrides; both do nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {}

  public void onAdFailedToLoad(LoadAdError adError) {}
}
