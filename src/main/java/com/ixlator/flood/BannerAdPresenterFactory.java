/*
 * Dagger factory that builds a new BannerAdPresenter on every get call, pulling a fresh value from
 * each of its three providers each time.
 */
package com.ixlator.flood;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BannerAdPresenterFactory implements Factory {
    private final Provider remoteConfigProvider;

    private final Provider gameStateProvider;

    private final Provider consentManagerProvider;

    public BannerAdPresenterFactory(Provider remoteConfigProvider,
            Provider gameStateProvider, Provider consentManagerProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
        this.gameStateProvider = gameStateProvider;
        this.consentManagerProvider = consentManagerProvider;
    }

    @Override
    public BannerAdPresenter get() {
        // The game-state value is passed on as Object. provideBannerAdPresenter casts it to
        // GamePrefs, so any other type throws ClassCastException there, as do wrong types at the
        // two casts here.
        return provideBannerAdPresenter((RemoteConfigManager) remoteConfigProvider.get(), gameStateProvider.get(), (ConsentManager) consentManagerProvider.get());
    }

    /**
     * Static shortcut for the constructor.
     */
    public static BannerAdPresenterFactory create(Provider remoteConfigProvider,
            Provider gameStateProvider, Provider consentManagerProvider) {
        return new BannerAdPresenterFactory(remoteConfigProvider, gameStateProvider, consentManagerProvider);
    }

    public static BannerAdPresenter provideBannerAdPresenter(RemoteConfigManager remoteConfig,
            Object gameState, ConsentManager consentManager) {
        return new BannerAdPresenter(remoteConfig, (GamePrefs) gameState, consentManager);
    }
}
