/*
 * Dagger members injector for SettingsActivity. DaggerAppComponent builds one with the shared
 * repository provider and calls injectMembers from inject(SettingsActivity).
 */
package com.obviren.gpsfix;

import com.obviren.gpsfix.billing.BillingSkuRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets SettingsActivity's subscriptionHelper from the given provider; instances come only from
 * create().
 */
public final class SettingsActivityInjector implements MembersInjector<SettingsActivity> {
  private final Provider<BillingSkuRepository> skuRepositoryProvider;

  @Override
  public final void injectMembers(SettingsActivity activity) {
    // A null activity fails at once with NullPointerException and never reaches the field
    // assignment.
    if (activity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // get() runs on every injection. The component passes a DoubleCheck provider, so every
    // SettingsActivity receives the same repository object.
    activity.subscriptionHelper = skuRepositoryProvider.get();
  }

  private SettingsActivityInjector(Provider<BillingSkuRepository> skuRepositoryProvider) {
    assert skuRepositoryProvider != null;
    this.skuRepositoryProvider = skuRepositoryProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<BillingSkuRepository> skuRepositoryProvider) {
    return new SettingsActivityInjector(skuRepositoryProvider);
  }
}
