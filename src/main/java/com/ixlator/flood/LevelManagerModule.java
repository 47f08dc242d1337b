/*
 * Dagger factory that builds a BillingManager from the application, the game prefs and the remote
 * config. Each get() pulls current values from the three providers and constructs a new instance,
 * so it does not cache one.
 */
package com.ixlator.flood;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LevelManagerModule implements Factory<BillingManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<GamePrefs> progressProvider;

  private final Provider<RemoteConfigManager> configProvider;

  public LevelManagerModule(Provider<Application> applicationProvider,
      Provider<GamePrefs> progressProvider, Provider<RemoteConfigManager> configProvider) {
    this.applicationProvider = applicationProvider;
    this.progressProvider = progressProvider;
    this.configProvider = configProvider;
  }

  @Override
  public BillingManager get() {
    return newInstance(applicationProvider.get(), progressProvider.get(), configProvider.get());
  }

  public static LevelManagerModule create(Provider<Application> applicationProvider,
      Provider<GamePrefs> progressProvider, Provider<RemoteConfigManager> configProvider) {
    return new LevelManagerModule(applicationProvider, progressProvider, configProvider);
  }

  /**
   * progress is typed as Object and cast to GamePrefs; anything else passed here fails with a
   * ClassCastException.
   */
  public static BillingManager newInstance(Application application, Object progress,
      RemoteConfigManager config) {
    return new BillingManager(application, (GamePrefs) progress, config);
  }
}
