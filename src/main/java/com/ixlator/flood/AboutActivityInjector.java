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
   * The prefs arrive typed as Object and are cast here. Any type other than GamePrefs throws
   * ClassCastException.
   */
  public static void injectPrefs(AboutActivity instance, Object gamePrefs) {
    instance.stats = (GamePrefs)gamePrefs;
  }
}
