/*
 * Dagger factory that builds a new NativeAdPresenter on every get call, pulling a fresh value from
 * each of its three providers each time.
 */
package com.ixlator.flood;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NativeAdPresenterFactory implements Factory {
    private final Provider remoteConfigProvider;

    private final Provider gameStateProvider;

    private final Provider consentManagerProvider;

    public NativeAdPresenterFactory(Provider remoteConfigProvider,
            Provider gameStateProvider, Provider consentManagerProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
        this.gameStateProvider = gameStateProvider;
        this.consentManagerProvider = consentManagerProvider;
    }

    @Override
    public NativeAdPresenter get() {
        // The game-state value is passed on as Object, and provideNativeAdPresenter casts it to
        // GamePrefs. A wrong type at that cast or at either cast here throws ClassCastException.
        return provideNativeAdPresenter((RemoteConfigManager) remoteConfigProvider.get(), gameStateProvider.get(), (ConsentManager) consentManagerProvider.get());
    }

    /**
     * Static shortcut for the constructor.
     */
    public static NativeAdPresenterFactory create(Provider remoteConfigProvider,
            Provider gameStateProvider, Provider consentManagerProvider) {
        return new NativeAdPresenterFactory(remoteConfigProvider, gameStateProvider, consentManagerProvider);
    }

    public static NativeAdPresenter provideNativeAdPresenter(RemoteConfigManager remoteConfig,
            Object gameState, ConsentManager consentManager) {
        return new NativeAdPresenter(remoteConfig, (GamePrefs) gameState, consentManager);
    }
}
