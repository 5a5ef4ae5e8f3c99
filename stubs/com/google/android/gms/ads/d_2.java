package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad size: its height in dp; g is the standard 50 dp high banner.
 */
public final class d_2 {
  public static final d_2 g = new d_2(50);

  private final int height;

  private d_2(int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }
}
