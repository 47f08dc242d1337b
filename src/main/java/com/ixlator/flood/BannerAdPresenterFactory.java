package com.ixlator.flood;

import i3.a_2;

/**
 * Builds a new BannerAdPresenter from the three providers each time get is called.
 */
public final class BannerAdPresenterFactory implements h3.c_2 {
    private final a_2 remoteConfigProvider;

    private final a_2 gameStateProvider;

    private final a_2 consentManagerProvider;

    public BannerAdPresenterFactory(a_2 remoteConfigProvider,
            a_2 gameStateProvider, a_2 consentManagerProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
        this.gameStateProvider = gameStateProvider;
        this.consentManagerProvider = consentManagerProvider;
    }

    @Override
    public BannerAdPresenter get() {
        // The game state provider's value is passed as Object and cast to GamePrefs inside
        // provideBannerAdPresenter.
        return provideBannerAdPresenter((RemoteConfigManager) remoteConfigProvider.get(), gameStateProvider.get(), (ConsentManager) consentManagerProvider.get());
    }

    public static BannerAdPresenterFactory create(a_2 remoteConfigProvider,
            a_2 gameStateProvider, a_2 consentManagerProvider) {
        return new BannerAdPresenterFactory(remoteConfigProvider, gameStateProvider, consentManagerProvider);
    }

    /**
     * gameState must be a GamePrefs. Any other type throws ClassCastException at the cast.
     */
    public static BannerAdPresenter provideBannerAdPresenter(RemoteConfigManager remoteConfig,
            Object gameState, ConsentManager consentManager) {
        return new BannerAdPresenter(remoteConfig, (GamePrefs) gameState, consentManager);
    }
}
