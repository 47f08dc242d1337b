/*
 * Stores the dependencies resolved by AppComponentImpl.setupSettingsActivity into
 * SettingsActivity's fields with no checks. Settings arrive as Object and are cast to GamePrefs,
 * so a wrong type fails with ClassCastException, while null is stored as is.
 */
package com.ixlator.flood;

public abstract class SettingsActivityMembersInjector {
    public static void injectSettings(SettingsActivity settingsActivity, Object obj) {
        settingsActivity.prefs = (GamePrefs) obj;
    }

    public static void injectAnalyticsLogger(SettingsActivity settingsActivity, AnalyticsLogger analyticsLogger) {
        settingsActivity.analytics = analyticsLogger;
    }

    public static void injectConsentManager(SettingsActivity settingsActivity, ConsentManager consentManager) {
        settingsActivity.consentManager = consentManager;
    }

    public static void injectNativeAdPresenter(SettingsActivity settingsActivity, NativeAdPresenter nativeAdPresenter) {
        settingsActivity.nativeAdPresenter = nativeAdPresenter;
    }
}
