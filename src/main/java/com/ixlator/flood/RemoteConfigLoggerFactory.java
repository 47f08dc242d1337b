package com.ixlator.flood;

import i3.a_2;

public final class RemoteConfigLoggerFactory implements h3.c_2 {
    private final a_2 provider;

    public RemoteConfigLoggerFactory(a_2 provider) {
        this.provider = provider;
    }

    public static RemoteConfigLoggerFactory create(a_2 provider) {
        return new RemoteConfigLoggerFactory(provider);
    }

    /**
     * Throws ClassCastException unless obj is a GamePrefs.
     */
    public static RemoteConfigLogger newInstance(Object obj) {
        return new RemoteConfigLogger((GamePrefs) obj);
    }

    @Override // i3.a_2
    public RemoteConfigLogger get() {
        return newInstance(this.provider.get());
    }
}
