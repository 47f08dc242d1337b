/*
 * Stores the dependencies resolved by AppComponentImpl.setupExtraStepsActivity into
 * ExtraStepsActivity's fields, one static setter per field. There are no checks, so a null is
 * stored as is.
 */
package com.ixlator.flood;

public abstract class ExtraStepsActivityMembersInjector {
    public static void injectBillingManager(ExtraStepsActivity extraStepsActivity, BillingManager billingManager) {
        extraStepsActivity.billing = billingManager;
    }

    /**
     * Settings arrive as Object and are cast to GamePrefs, so any other type fails here with
     * ClassCastException, while null passes the cast.
     */
    public static void injectSettings(ExtraStepsActivity extraStepsActivity, Object obj) {
        extraStepsActivity.stats = (GamePrefs) obj;
    }

    public static void injectAnalyticsLogger(ExtraStepsActivity extraStepsActivity, AnalyticsLogger analyticsLogger) {
        extraStepsActivity.analytics = analyticsLogger;
    }

    public static void injectRemoteConfigManager(ExtraStepsActivity extraStepsActivity, RemoteConfigManager remoteConfigManager) {
        extraStepsActivity.adConfig = remoteConfigManager;
    }

    public static void injectBannerAdPresenter(ExtraStepsActivity extraStepsActivity, BannerAdPresenter bannerAdPresenter) {
        extraStepsActivity.adsHelper = bannerAdPresenter;
    }

    public static void injectConsentManager(ExtraStepsActivity extraStepsActivity, ConsentManager consentManager) {
        extraStepsActivity.consentManager = consentManager;
    }
}
