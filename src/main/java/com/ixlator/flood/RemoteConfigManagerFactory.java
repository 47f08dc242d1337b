package com.ixlator.flood;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new RemoteConfigManager each time get is called. Each new manager registers a realtime
 * listener and starts a fetch.
 */
public final class RemoteConfigManagerFactory implements Factory {
    private final Provider gameStateProvider;

    private final Provider settingsStoreProvider;

    private final Provider fetchCallbackProvider;

    public RemoteConfigManagerFactory(Provider gameStateProvider,
            Provider settingsStoreProvider,
            Provider fetchCallbackProvider) {
        this.gameStateProvider = gameStateProvider;
        this.settingsStoreProvider = settingsStoreProvider;
        this.fetchCallbackProvider = fetchCallbackProvider;
    }

    @Override
    public RemoteConfigManager get() {
        // The game state provider's value is passed as Object. provideRemoteConfigManager casts it
        // to GamePrefs.
        return provideRemoteConfigManager(gameStateProvider.get(), (AnalyticsLogger) settingsStoreProvider.get(), (RemoteConfigLogger) fetchCallbackProvider.get());
    }

    public static RemoteConfigManagerFactory create(Provider gameStateProvider,
            Provider settingsStoreProvider,
            Provider fetchCallbackProvider) {
        return new RemoteConfigManagerFactory(gameStateProvider, settingsStoreProvider, fetchCallbackProvider);
    }

    /**
     * gameState must be a GamePrefs. Any other type throws ClassCastException at the cast.
     */
    public static RemoteConfigManager provideRemoteConfigManager(Object gameState,
            AnalyticsLogger settingsStore, RemoteConfigLogger fetchCallback) {
        return new RemoteConfigManager((GamePrefs) gameState, settingsStore, fetchCallback);
    }
}
