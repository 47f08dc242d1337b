/*
 * Static helpers that assign each injected field of a LevelSelectionActivity. The prefs argument
 * is cast, so anything other than a GamePrefs throws ClassCastException.
 */
package com.ixlator.flood;

public abstract class LevelSelectionInjector {
  public static void injectAnalytics(LevelSelectionActivity target, AnalyticsLogger analyticsLogger) {
    target.analytics = analyticsLogger;
  }

  public static void injectPrefs(LevelSelectionActivity target, Object gamePrefs) {
    target.prefs = (GamePrefs) gamePrefs;
  }

  public static void injectLevelProvider(LevelSelectionActivity target, LevelProvider levelProvider) {
    target.levelProvider = levelProvider;
  }
}
