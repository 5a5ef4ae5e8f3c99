package com.obviren.gpsfix;

import com.obviren.gpsfix.billing.BillingSkuRepository;

public final class MainActivityMembersInjector implements c.a_2<MainActivity> {
  private final javax.a.a_2<BillingSkuRepository> subscriptionHelperProvider;

  private MainActivityMembersInjector(
      javax.a.a_2<BillingSkuRepository> subscriptionHelperProvider) {
    assert subscriptionHelperProvider != null;
    this.subscriptionHelperProvider = subscriptionHelperProvider;
  }

  /**
   * Throws on a null instance. It fetches a BillingSkuRepository from the provider on every
   * injection.
   */
  @Override
  public void a(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.subscriptionHelper = subscriptionHelperProvider.a();
  }

  public static c.a_2<MainActivity> create(
      javax.a.a_2<BillingSkuRepository> subscriptionHelperProvider) {
    return new MainActivityMembersInjector(subscriptionHelperProvider);
  }
}
