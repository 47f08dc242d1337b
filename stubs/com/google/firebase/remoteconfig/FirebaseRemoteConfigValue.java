// Stands in for Firebase Remote Config's FirebaseRemoteConfigValue, as FirebaseRemoteConfig.getValue
// returns it to RemoteConfigManager: getSource() is the value's source (FirebaseRemoteConfig.VALUE_SOURCE_*).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final int source;

    FirebaseRemoteConfigValue(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
