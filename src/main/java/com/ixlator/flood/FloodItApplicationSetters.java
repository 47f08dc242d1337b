package com.ixlator.flood;

public abstract class FloodItApplicationSetters {
    public static void setConsentInfo(FloodItApplication app, ConsentManager consentInfo) {
        app.consentManager = consentInfo;
    }

    public static void setAnalytics(FloodItApplication app, AnalyticsLogger analytics) {
        app.appInitializer = analytics;
    }

    public static void setRepository(FloodItApplication app, LevelProvider repository) {
        app.appConfig = repository;
    }
}
