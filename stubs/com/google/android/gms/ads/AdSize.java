// Stand-in for the Google Mobile Ads SDK's AdSize (com.google.android.gms.ads), which can't be had
// in this build. Only the size this app uses: the full banner, 468 x 60 dp.
package com.google.android.gms.ads;

public final class AdSize {
  public static final AdSize FULL_BANNER = new AdSize(468, 60);

  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
