// Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads), which can't be
// had in this build. This app builds it with no options.
package com.google.android.gms.ads;

public final class AdRequest {
  private AdRequest() {}

  public static final class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
