package com.obviren.gpsfix.billing;

import android.content.Context;

/**
 * Each call to a() builds a new BillingSkuRepository around the context taken from
 * contextProvider.
 */
public final class StorageProvider implements c.a.b_2<BillingSkuRepository> {
  private final BillingModule module;

  private final javax.a.a_2<Context> contextProvider;

  @Override
  public final BillingSkuRepository a() {
    // The context is fetched on each call, not once at construction.
    Context context = contextProvider.a();
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");

    BillingSkuRepository obj = new BillingSkuRepository(context);

    return c.a.c_2.a(obj, "Cannot return null from a non-@Nullable @Provides method");
  }

  private StorageProvider(BillingModule module, javax.a.a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static c.a.b_2<BillingSkuRepository> create(BillingModule module, javax.a.a_2<Context> contextProvider) {
    return new StorageProvider(module, contextProvider);
  }
}
