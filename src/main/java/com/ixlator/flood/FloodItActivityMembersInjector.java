/*
 * Stores the dependencies resolved by AppComponentImpl.setupFloodItActivity into FloodItActivity's
 * fields, one static setter per field and no checks. Several field names differ from the injected
 * types.
 */
package com.ixlator.flood;

public abstract class FloodItActivityMembersInjector {
    /**
     * Takes Object and casts it to GamePrefs, so a wrong type fails here with ClassCastException,
     * while null is stored as is.
     */
    public static void injectSettings(FloodItActivity floodItActivity, Object obj) {
        floodItActivity.stats = (GamePrefs) obj;
    }

    /**
     * The BillingManager goes into the field rewardedAds, not into a field named after billing.
     */
    public static void injectBillingManager(FloodItActivity floodItActivity, BillingManager billingManager) {
        floodItActivity.rewardedAds = billingManager;
    }

    public static void injectAnalyticsLogger(FloodItActivity floodItActivity, AnalyticsLogger analyticsLogger) {
        floodItActivity.analytics = analyticsLogger;
    }

    public static void injectLevelProvider(FloodItActivity floodItActivity, LevelProvider levelProvider) {
        floodItActivity.levelProvider = levelProvider;
    }

    public static void injectRemoteConfigManager(FloodItActivity floodItActivity, RemoteConfigManager remoteConfigManager) {
        floodItActivity.adConfig = remoteConfigManager;
    }

    public static void injectRemoteConfigLogger(FloodItActivity floodItActivity, RemoteConfigLogger remoteConfigLogger) {
        floodItActivity.remoteConfigLogger = remoteConfigLogger;
    }

    public static void injectBannerAdPresenter(FloodItActivity floodItActivity, BannerAdPresenter bannerAdPresenter) {
        floodItActivity.bannerAds = bannerAdPresenter;
    }

    public static void injectConsentManager(FloodItActivity floodItActivity, ConsentManager consentManager) {
        floodItActivity.consentManager = consentManager;
    }
}
