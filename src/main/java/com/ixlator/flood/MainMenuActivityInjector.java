/*
 * Static helpers that store a consent manager, analytics logger and level provider into a
 * MainMenuActivity's fields, without null checks.
 */
package com.ixlator.flood;

/**
 * Sets MainMenuActivity fields directly.
 */
public abstract class MainMenuActivityInjector {
  public static void injectConsentManager(MainMenuActivity instance, ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }

  public static void injectAnalytics(MainMenuActivity instance, AnalyticsLogger analytics) {
    instance.analytics = analytics;
  }

  public static void injectLevelProvider(MainMenuActivity instance, LevelProvider levelProvider) {
    instance.levelProvider = levelProvider;
  }
}
