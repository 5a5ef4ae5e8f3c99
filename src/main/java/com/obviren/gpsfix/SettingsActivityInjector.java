package com.obviren.gpsfix;

import com.obviren.gpsfix.billing.BillingSkuRepository;

/**
 * Sets SettingsActivity's subscriptionHelper from the given provider; instances come only from
 * create().
 */
public final class SettingsActivityInjector implements c.a_2 {
  private final javax.a.a_2<BillingSkuRepository> storageProvider;

  @Override
  public final void a(Object instance) {
    SettingsActivity activity = (SettingsActivity) instance;
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // The repository is fetched from the provider again on every injection.
    activity.subscriptionHelper = storageProvider.a();
  }

  private SettingsActivityInjector(javax.a.a_2<BillingSkuRepository> skuRepositoryProvider) {
    assert skuRepositoryProvider != null;
    this.storageProvider = skuRepositoryProvider;
  }

  public static c.a_2<SettingsActivity> create(javax.a.a_2<BillingSkuRepository> skuRepositoryProvider) {
    return new SettingsActivityInjector(skuRepositoryProvider);
  }
}
