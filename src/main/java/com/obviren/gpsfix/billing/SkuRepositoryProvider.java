/*
 * Supplies BillingSkuRepository instances for dependency injection. create stores a BillingModule
 * and a Context provider. Each get() pulls a context, rejects null and builds a fresh repository,
 * so any caching has to come from a wrapper around this factory.
 */
package com.obviren.gpsfix.billing;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each call to get() builds a new BillingSkuRepository around the context taken from
 * contextProvider.
 */
public final class SkuRepositoryProvider implements Factory<BillingSkuRepository> {
  private final BillingModule module;

  private final Provider<Context> contextProvider;

  @Override
  public final BillingSkuRepository get() {
    // The context is fetched on each call, not once at construction.
    Context context = contextProvider.get();
    // Throws at once when the context provider hands back null, before the repository is built.
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");

    BillingSkuRepository obj = new BillingSkuRepository(context);

    return Preconditions.checkNotNull(obj, "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The constructor is private, so create is the only way to build one.
   */
  private SkuRepositoryProvider(BillingModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static Factory<BillingSkuRepository> create(BillingModule module, Provider<Context> contextProvider) {
    return new SkuRepositoryProvider(module, contextProvider);
  }
}
