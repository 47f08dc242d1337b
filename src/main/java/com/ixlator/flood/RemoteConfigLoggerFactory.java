package com.ixlator.flood;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RemoteConfigLoggerFactory implements Factory {
    private final Provider provider;

    public RemoteConfigLoggerFactory(Provider provider) {
        this.provider = provider;
    }

    public static RemoteConfigLoggerFactory create(Provider provider) {
        return new RemoteConfigLoggerFactory(provider);
    }

    /**
     * Throws ClassCastException unless obj is a GamePrefs.
     */
    public static RemoteConfigLogger newInstance(Object obj) {
        return new RemoteConfigLogger((GamePrefs) obj);
    }

    @Override // javax.inject.Provider
    public RemoteConfigLogger get() {
        return newInstance(this.provider.get());
    }
}
