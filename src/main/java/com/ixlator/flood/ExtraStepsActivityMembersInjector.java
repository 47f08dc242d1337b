package com.ixlator.flood;

/**
 * Static setters that assign ExtraStepsActivity fields directly, so those fields must be visible
 * within the package.
 */
public abstract class ExtraStepsActivityMembersInjector {
    /**
     * Despite the name, this fills billingManager.
     */
    public static void injectLevelManager(ExtraStepsActivity extraStepsActivity, BillingManager billingManager) {
        extraStepsActivity.billing = billingManager;
    }

    /**
     * settings arrives as Object and is cast. Anything other than a GamePrefs throws
     * ClassCastException here.
     */
    public static void injectSettings(ExtraStepsActivity extraStepsActivity, Object obj) {
        extraStepsActivity.stats = (GamePrefs) obj;
    }

    public static void injectAnalyticsLogger(ExtraStepsActivity extraStepsActivity, AnalyticsLogger analyticsLogger) {
        extraStepsActivity.analytics = analyticsLogger;
    }

    public static void injectExtraStepsManager(ExtraStepsActivity extraStepsActivity, RemoteConfigManager remoteConfigManager) {
        extraStepsActivity.adConfig = remoteConfigManager;
    }

    public static void injectAdManager(ExtraStepsActivity extraStepsActivity, BannerAdPresenter bannerAdPresenter) {
        extraStepsActivity.adsHelper = bannerAdPresenter;
    }

    public static void injectCrashLogger(ExtraStepsActivity extraStepsActivity, ConsentManager consentManager) {
        extraStepsActivity.consentInfo = consentManager;
    }
}
