package com.ixlator.flood;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new RemoteConfigManager each time get is called. Each new manager registers a realtime
 * listener and starts a fetch.
 */
public final class RemoteConfigManagerFactory implements Factory {
    private final Provider gameStateProvider;

    private final Provider analyticsProvider;

    private final Provider remoteConfigLoggerProvider;

    public RemoteConfigManagerFactory(Provider gameStateProvider,
            Provider analyticsProvider,
            Provider remoteConfigLoggerProvider) {
        this.gameStateProvider = gameStateProvider;
        this.analyticsProvider = analyticsProvider;
        this.remoteConfigLoggerProvider = remoteConfigLoggerProvider;
    }

    @Override
    public RemoteConfigManager get() {
        // The game state provider's value is passed as Object. provideRemoteConfigManager casts it
        // to GamePrefs.
        return provideRemoteConfigManager(gameStateProvider.get(), (AnalyticsLogger) analyticsProvider.get(), (RemoteConfigLogger) remoteConfigLoggerProvider.get());
    }

    public static RemoteConfigManagerFactory create(Provider gameStateProvider,
            Provider analyticsProvider,
            Provider remoteConfigLoggerProvider) {
        return new RemoteConfigManagerFactory(gameStateProvider, analyticsProvider, remoteConfigLoggerProvider);
    }

    /**
     * gameState must be a GamePrefs. Any other type throws ClassCastException at the cast.
     */
    public static RemoteConfigManager provideRemoteConfigManager(Object gameState,
            AnalyticsLogger analytics, RemoteConfigLogger remoteConfigLogger) {
        return new RemoteConfigManager((GamePrefs) gameState, analytics, remoteConfigLogger);
    }
}
