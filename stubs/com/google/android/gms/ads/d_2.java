package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's ad size; g is the standard 320 x 50 dp banner.
 */
public final class d_2 {
  public static final d_2 g = new d_2(320, 50);

  private final int width;
  private final int height;

  private d_2(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getHeight() {
    return height;
  }
}
