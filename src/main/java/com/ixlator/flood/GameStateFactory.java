/*
 * Dagger factory that builds a new GamePrefs on every get call from the Application its provider
 * supplies.
 */
package com.ixlator.flood;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GameStateFactory implements Factory {
    private final Provider applicationProvider;

    public GameStateFactory(Provider applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public GamePrefs get() {
        // The provider's value is cast to Application, so any other type throws
        // ClassCastException.
        return provideGameState((Application) applicationProvider.get());
    }

    public static GameStateFactory create(Provider applicationProvider) {
        return new GameStateFactory(applicationProvider);
    }

    public static GamePrefs provideGameState(Application application) {
        return new GamePrefs(application);
    }
}
