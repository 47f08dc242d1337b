// Stands in for Firebase Remote Config's FirebaseRemoteConfigValue, as FirebaseRemoteConfig.q
// returns it to RemoteConfigManager: a() is the value's source (FirebaseRemoteConfig.VALUE_SOURCE_*).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final int source;

    FirebaseRemoteConfigValue(int source) {
        this.source = source;
    }

    public int a() {
        return source;
    }
}
