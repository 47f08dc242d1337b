/*
 * Dagger factory that builds a new RemoteConfigManager on every get call from three providers. The
 * constructor registers a listener and starts a fetch, so each get call does that again.
 */
package com.ixlator.flood;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemoteConfigManagerFactory implements Factory {
    /**
     * The prefs value stays untyped until provideRemoteConfigManager casts it.
     */
    private final Provider prefsProvider;

    /**
     * The analytics and logger values are cast in get, and a wrong type throws ClassCastException
     * there.
     */
    private final Provider analyticsProvider;

    private final Provider remoteConfigLoggerProvider;

    public RemoteConfigManagerFactory(Provider prefsProvider,
            Provider analyticsProvider,
            Provider remoteConfigLoggerProvider) {
        this.prefsProvider = prefsProvider;
        this.analyticsProvider = analyticsProvider;
        this.remoteConfigLoggerProvider = remoteConfigLoggerProvider;
    }

    @Override
    public RemoteConfigManager get() {
        // The prefs provider's value is passed as Object. provideRemoteConfigManager casts it
        // to GamePrefs.
        return provideRemoteConfigManager(prefsProvider.get(), (AnalyticsLogger) analyticsProvider.get(), (RemoteConfigLogger) remoteConfigLoggerProvider.get());
    }

    /**
     * Static shortcut for the constructor.
     */
    public static RemoteConfigManagerFactory create(Provider prefsProvider,
            Provider analyticsProvider,
            Provider remoteConfigLoggerProvider) {
        return new RemoteConfigManagerFactory(prefsProvider, analyticsProvider, remoteConfigLoggerProvider);
    }

    /**
     * gamePrefs must be a GamePrefs. Any other type throws ClassCastException at the cast.
     */
    public static RemoteConfigManager provideRemoteConfigManager(Object gamePrefs,
            AnalyticsLogger analytics, RemoteConfigLogger remoteConfigLogger) {
        // The constructor does more than assign fields: it also starts the remote config fetch.
        return new RemoteConfigManager((GamePrefs) gamePrefs, analytics, remoteConfigLogger);
    }
}
