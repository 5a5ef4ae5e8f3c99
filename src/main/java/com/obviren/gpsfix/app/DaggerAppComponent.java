package com.obviren.gpsfix.app;

import android.content.Context;

import com.obviren.gpsfix.MainActivity;
import com.obviren.gpsfix.MainActivityMembersInjector;
import com.obviren.gpsfix.SettingsActivity;
import com.obviren.gpsfix.SettingsActivityInjector;
import com.obviren.gpsfix.billing.BillingModule;
import com.obviren.gpsfix.billing.BillingSkuRepository;
import com.obviren.gpsfix.billing.StorageProvider;

public final class DaggerAppComponent implements AppComponent {
  private javax.a.a_2<Context> contextProvider;
  private javax.a.a_2<BillingSkuRepository> storageProvider;
  private c.a_2<MainActivity> mainActivityInjector;
  private c.a_2<SettingsActivity> settingsActivityInjector;

  private DaggerAppComponent(AppComponentBuilder builder) {
    assert builder != null;
    // contextProvider must be built first, because storageProvider below takes it as an argument.
    contextProvider = c.a.a_2.a(ContextProvider.create(builder.appModule));
    storageProvider = c.a.a_2.a(StorageProvider.create(builder.storageModule, contextProvider));
    mainActivityInjector = MainActivityMembersInjector.create(storageProvider);
    // Both injectors get the same storageProvider object.
    settingsActivityInjector = SettingsActivityInjector.create(storageProvider);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  @Override
  public final void inject(MainActivity activity) {
    mainActivityInjector.a(activity);
  }

  @Override
  public final void inject(SettingsActivity activity) {
    settingsActivityInjector.a(activity);
  }

  public static final class AppComponentBuilder {
    private AppModule appModule;

    private BillingModule storageModule;

    private AppComponentBuilder() {}

    /**
     * appModule is required. storageModule has no setter here, so it is always a fresh
     * BillingModule.
     */
    public final AppComponent build() {
      if (appModule == null) {
        // Fails at build time, before any provider is created.
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (storageModule == null) {
        this.storageModule = new BillingModule();
      }
      return new DaggerAppComponent(this);
    }

    public final AppComponentBuilder appModule(AppModule appModule) {
      this.appModule = c.a.c_2.a(appModule);
      return this;
    }
  }
}
