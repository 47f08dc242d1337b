package com.ixlator.flood;

/**
 * Sets MainMenuActivity fields directly. The AnalyticsLogger parameter name differs from the name
 * of the field it fills.
 */
public abstract class MainMenuActivityInjector {
  public static void injectConsentManager(MainMenuActivity instance, ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }

  public static void injectSettingsStore(MainMenuActivity instance, AnalyticsLogger settingsStore) {
    instance.analytics = settingsStore;
  }

  public static void injectLevelProvider(MainMenuActivity instance, LevelProvider levelProvider) {
    instance.levelProvider = levelProvider;
  }
}
