package com.android.billingclient.api;

/**
 * Stand-in for the billing library's purchase: its token.
 */
public final class h {
  private final String purchaseToken;

  public h(String purchaseToken) {
    this.purchaseToken = purchaseToken;
  }

  /** The purchase token. */
  public String a() {
    return purchaseToken;
  }
}
