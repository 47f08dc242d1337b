/*
 * Static helpers that assign the injected fields of a GameFinishedActivity. The prefs argument is
 * cast to GamePrefs and throws ClassCastException for any other type.
 */
package com.ixlator.flood;

public abstract class GameFinishedInjector {
  public static void injectAnalytics(GameFinishedActivity target,
      AnalyticsLogger analyticsLogger) {
    target.analytics = analyticsLogger;
  }

  public static void injectPrefs(GameFinishedActivity target, Object gamePrefs) {
    target.prefs = (GamePrefs) gamePrefs;
  }
}
