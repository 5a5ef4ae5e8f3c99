package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad size: its height in dp; SMART_BANNER spans the width, 50 dp
 * high as on a phone.
 */
public final class AdSize {
  /**
   * The ads library's SMART_BANNER reports getHeight as -2 (auto height), not 50.
   */
  public static final AdSize SMART_BANNER = new AdSize(50);

  private final int height;

  private AdSize(int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }
}
