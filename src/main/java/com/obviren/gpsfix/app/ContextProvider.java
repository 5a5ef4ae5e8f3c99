/*
 * Dagger factory for the application context. DaggerAppComponent wraps it in DoubleCheck, so after
 * the first get() the cached context is reused and the module is not asked again.
 */
package com.obviren.gpsfix.app;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns whatever AppModule.provideApplicationContext() gives, asked again on every call.
 */
public final class ContextProvider implements Factory<Context> {
  private final AppModule module;

  @Override
  public final Context get() {
    Context provided = module.provideApplicationContext();

    // A null from the module becomes a NullPointerException carrying this message instead of being
    // returned.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  private ContextProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<Context> create(AppModule module) {
    return new ContextProvider(module);
  }
}
