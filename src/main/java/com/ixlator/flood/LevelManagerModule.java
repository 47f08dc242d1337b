package com.ixlator.flood;

import android.app.Application;

import i3.a_2;

public final class LevelManagerModule implements h3.c_2<BillingManager> {
  private final a_2<Application> applicationProvider;

  private final a_2<GamePrefs> progressProvider;

  private final a_2<RemoteConfigManager> configProvider;

  public LevelManagerModule(a_2<Application> applicationProvider,
      a_2<GamePrefs> progressProvider, a_2<RemoteConfigManager> configProvider) {
    this.applicationProvider = applicationProvider;
    this.progressProvider = progressProvider;
    this.configProvider = configProvider;
  }

  /**
   * Builds a new BillingManager on each call.
   */
  @Override
  public BillingManager get() {
    return newInstance(applicationProvider.get(), progressProvider.get(), configProvider.get());
  }

  public static LevelManagerModule create(a_2<Application> applicationProvider,
      a_2<GamePrefs> progressProvider, a_2<RemoteConfigManager> configProvider) {
    return new LevelManagerModule(applicationProvider, progressProvider, configProvider);
  }

  /**
   * progress is typed Object and cast to GamePrefs, so any other type throws ClassCastException.
   */
  public static BillingManager newInstance(Application application, Object progress,
      RemoteConfigManager config) {
    return new BillingManager(application, (GamePrefs) progress, config);
  }
}
