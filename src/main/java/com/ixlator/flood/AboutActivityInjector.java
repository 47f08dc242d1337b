package com.ixlator.flood;

public abstract class AboutActivityInjector {
  public static void injectBannerAdPresenter(AboutActivity instance, BannerAdPresenter bannerAdPresenter) {
    instance.adBanner = bannerAdPresenter;
  }

  public static void injectConsentManager(AboutActivity instance, ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }

  public static void injectAnalytics(AboutActivity instance, AnalyticsLogger analytics) {
    instance.analytics = analytics;
  }

  /**
   * The game state arrives typed as Object and is cast here. Any type other than GamePrefs throws
   * ClassCastException.
   */
  public static void injectGameState(AboutActivity instance, Object gameState) {
    instance.stats = (GamePrefs)gameState;
  }
}
