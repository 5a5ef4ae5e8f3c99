package com.obviren.gpsfix.app;

import android.content.Context;

/**
 * Returns whatever AppModule.provideApplicationContext() gives, asked again on every call.
 */
public final class ContextProvider implements c.a.b_2<Context> {
  private final AppModule module;

  @Override
  public final Context a() {
    Context provided = module.provideApplicationContext();

    return c.a.c_2.a(provided, "Cannot return null from a non-@Nullable @Provides method");
  }

  private ContextProvider(AppModule module) {
    assert module != null;
    this.module = module;
  }

  public static c.a.b_2<Context> create(AppModule module) {
    return new ContextProvider(module);
  }
}
