// Stand-in for the Google Mobile Ads SDK's AdView (com.google.android.gms.ads, AdMob), which can't
// be had in this build. Written from this app's calls only: a plain view that says it is an ad,
// loads nothing over the network and reports every load as loaded to its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
  private AdSize adSize;
  private String adUnitId;
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
    setGravity(Gravity.CENTER);
    setBackgroundColor(Color.LTGRAY);
    setTextColor(Color.DKGRAY);
    setText("Ad");
  }

  public AdSize getAdSize() {
    return adSize;
  }

  /** Sets the banner's size; the view's minimum size follows it, in dp. */
  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
    float density = getResources().getDisplayMetrics().density;
    setMinimumHeight((int) (adSize.getHeight() * density));
    setMinimumWidth((int) (adSize.getWidth() * density));
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public AdListener getAdListener() {
    return adListener;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /**
   * Shows the ad label with the unit id and, like the SDK, reports the result later on the main
   * thread, so a listener set right after this call still hears it.
   */
  public void loadAd(AdRequest request) {
    setText("Ad · " + adUnitId);
    post(() -> {
      if (adListener != null) adListener.onAdLoaded();
    });
  }
}
