package com.ixlator.flood;

import i3.a_2;

/**
 * Builds a new RemoteConfigManager each time get is called. Each new manager registers a realtime
 * listener and starts a fetch.
 */
public final class RemoteConfigManagerFactory implements h3.c_2 {
    private final a_2 gameStateProvider;

    private final a_2 settingsStoreProvider;

    private final a_2 fetchCallbackProvider;

    public RemoteConfigManagerFactory(a_2 gameStateProvider,
            a_2 settingsStoreProvider,
            a_2 fetchCallbackProvider) {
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

    public static RemoteConfigManagerFactory create(a_2 gameStateProvider,
            a_2 settingsStoreProvider,
            a_2 fetchCallbackProvider) {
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
