/*
 * Dagger component that wires the activity injectors. builder() yields an AppComponentBuilder,
 * appModule(...) must be called before build(), and build() runs the constructor, which creates
 * the providers and injectors once. The inject methods only forward each activity to its injector.
 * The context and repository providers are wrapped in DoubleCheck, so each resolves its value on
 * first use and returns that same object afterwards, shared by both activities.
 */
package com.obviren.gpsfix.app;

import android.content.Context;

import com.obviren.gpsfix.MainActivity;
import com.obviren.gpsfix.MainActivityMembersInjector;
import com.obviren.gpsfix.SettingsActivity;
import com.obviren.gpsfix.SettingsActivityInjector;
import com.obviren.gpsfix.billing.BillingModule;
import com.obviren.gpsfix.billing.BillingSkuRepository;
import com.obviren.gpsfix.billing.SkuRepositoryProvider;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * All four fields are set once in the constructor and only read afterwards.
   */
  private Provider<Context> contextProvider;
  private Provider<BillingSkuRepository> skuRepositoryProvider;
  private MembersInjector<MainActivity> mainActivityInjector;
  private MembersInjector<SettingsActivity> settingsActivityInjector;

  private DaggerAppComponent(AppComponentBuilder builder) {
    assert builder != null;
    // contextProvider is built first: skuRepositoryProvider below takes it as an argument.
    contextProvider = DoubleCheck.provider(ContextProvider.create(builder.appModule));
    // SkuRepositoryProvider receives the cached context provider rather than the bare factory, so
    // it sees the single context instance.
    skuRepositoryProvider = DoubleCheck.provider(SkuRepositoryProvider.create(builder.billingModule, contextProvider));
    mainActivityInjector = MainActivityMembersInjector.create(skuRepositoryProvider);
    // Both injectors get the same skuRepositoryProvider object.
    settingsActivityInjector = SettingsActivityInjector.create(skuRepositoryProvider);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  @Override
  public final void inject(MainActivity activity) {
    mainActivityInjector.injectMembers(activity);
  }

  @Override
  public final void inject(SettingsActivity activity) {
    settingsActivityInjector.injectMembers(activity);
  }

  public static final class AppComponentBuilder {
    private AppModule appModule;

    private BillingModule billingModule;

    private AppComponentBuilder() {}

    /**
     * appModule is required. billingModule has no setter here, so it is always a fresh
     * BillingModule.
     */
    public final AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // A BillingModule already present is kept, so calling build() twice reuses the module
      // created the first time.
      if (billingModule == null) {
        this.billingModule = new BillingModule();
      }
      return new DaggerAppComponent(this);
    }

    public final AppComponentBuilder appModule(AppModule appModule) {
      // A null module fails here with NullPointerException, so build()'s own check only fires when
      // appModule was never called.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
