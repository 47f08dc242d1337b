// Stands in for Firebase Remote Config's ConfigUpdateListener, as RemoteConfigManager implements it:
// onUpdate() on a realtime update, onError() on a realtime error.
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {
    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
