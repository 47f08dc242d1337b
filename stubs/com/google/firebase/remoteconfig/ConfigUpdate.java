// Stands in for Firebase Remote Config's ConfigUpdate, as RemoteConfigManager's realtime listener
// receives it: getUpdatedKeys() gives the keys that changed.
package com.google.firebase.remoteconfig;

import java.util.Set;

public class ConfigUpdate {
    private final Set<String> updatedKeys;

    public ConfigUpdate(Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }

    public Set<String> getUpdatedKeys() {
        return updatedKeys;
    }
}
