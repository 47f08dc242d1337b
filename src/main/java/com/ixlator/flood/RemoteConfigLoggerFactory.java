/*
 * A Dagger Factory whose get() reads the wrapped Provider and builds a new RemoteConfigLogger from
 * the result each time. AppComponentImpl wraps its settings Provider with it.
 */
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
     * Throws ClassCastException unless gamePrefs is a GamePrefs.
     */
    public static RemoteConfigLogger newInstance(Object gamePrefs) {
        return new RemoteConfigLogger((GamePrefs) gamePrefs);
    }

    @Override // javax.inject.Provider
    public RemoteConfigLogger get() {
        // Nothing is cached here, so two get() calls give two loggers.
        return newInstance(this.provider.get());
    }
}
