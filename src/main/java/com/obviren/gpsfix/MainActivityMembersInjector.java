/*
 * Dagger members injector for MainActivity. create wraps a provider, and injectMembers fetches one
 * BillingSkuRepository from it on each call and stores it in the activity's subscriptionHelper
 * field. A null activity is rejected with NullPointerException; the provider null check in the
 * constructor is an assert, so it runs only when assertions are enabled.
 */
package com.obviren.gpsfix;

import com.obviren.gpsfix.billing.BillingSkuRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<BillingSkuRepository> subscriptionHelperProvider;

  private MainActivityMembersInjector(
      Provider<BillingSkuRepository> subscriptionHelperProvider) {
    assert subscriptionHelperProvider != null;
    this.subscriptionHelperProvider = subscriptionHelperProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.subscriptionHelper = subscriptionHelperProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      Provider<BillingSkuRepository> subscriptionHelperProvider) {
    return new MainActivityMembersInjector(subscriptionHelperProvider);
  }
}
