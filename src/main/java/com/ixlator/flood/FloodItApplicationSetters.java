/*
 * Static helpers that assign the consent manager, analytics logger and level provider fields
 * directly on a given FloodItApplication instance.
 */
package com.ixlator.flood;

public abstract class FloodItApplicationSetters {
    public static void setConsentManager(FloodItApplication app, ConsentManager consentManager) {
        app.consentManager = consentManager;
    }

    public static void setAnalytics(FloodItApplication app, AnalyticsLogger analytics) {
        app.analytics = analytics;
    }

    public static void setLevelProvider(FloodItApplication app, LevelProvider levelProvider) {
        app.levelProvider = levelProvider;
    }
}
