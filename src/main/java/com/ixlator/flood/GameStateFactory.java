package com.ixlator.flood;

import android.app.Application;

import i3.a_2;

/**
 * Builds a new GamePrefs for the provided application each time get is called.
 */
public final class GameStateFactory implements h3.c_2 {
    private final a_2 applicationProvider;

    public GameStateFactory(a_2 applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public GamePrefs get() {
        return provideGameState((Application) applicationProvider.get());
    }

    public static GameStateFactory create(a_2 applicationProvider) {
        return new GameStateFactory(applicationProvider);
    }

    public static GamePrefs provideGameState(Application application) {
        return new GamePrefs(application);
    }
}
