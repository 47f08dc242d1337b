// Stands in for Firebase Remote Config's ConfigUpdate, as RemoteConfigManager's realtime listener
// receives it: b() gives the keys that changed.
package T2;

import java.util.Set;

public class b_2 {
    private final Set<String> updatedKeys;

    public b_2(Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }

    public Set<String> b() {
        return updatedKeys;
    }
}
