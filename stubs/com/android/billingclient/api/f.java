package com.android.billingclient.api;

/**
 * Stand-in for the billing library's consume listener.
 */
public interface f {
  void a(int responseCode, String purchaseToken);
}
