// Stands in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig), whose
// Google backend can't be had here. Members as RemoteConfigManager calls them: getInstance,
// setDefaultsAsync, fetch, activate, getLong, getString, getValue, addOnConfigUpdateListener.
// Defaults, fetched and active values are kept apart; the calls return real Tasks, and activation
// finishes later on the main thread. Its server is a map that starts empty: only a test's own call
// puts values there (putServerValue) and pushes an update to the realtime listeners (pushUpdate).
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> server = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> fetched;
    private final Map<String, String> active = new HashMap<>();
    private final List<ConfigUpdateListener> listeners = new ArrayList<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            // Needs no initialized FirebaseApp, unlike Remote Config, whose getInstance() throws
            // IllegalStateException when the default app is not set up.
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Replaces the defaults; values are kept in their string form. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Fetches the server's values; they stay apart from the active ones until activate(). */
    public synchronized Task<Void> fetch() {
        fetched = new HashMap<>(server);
        return Tasks.forResult(null);
    }

    /**
     * Makes the last fetched values active; true when there were fetched values to activate. As
     * with the real service, this finishes later (on the main thread), not within the call.
     */
    public Task<Boolean> activate() {
        TaskCompletionSource<Boolean> activation = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> activation.setResult(activateFetched()));
        return activation.getTask();
    }

    private synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public synchronized long getLong(String key) {
        Long value = asLong(active.get(key));
        if (value == null) {
            value = asLong(defaults.get(key));
        }
        return value != null ? value : 0L;
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return "";
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        if (active.containsKey(key)) {
            return new FirebaseRemoteConfigValue(VALUE_SOURCE_REMOTE);
        }
        if (defaults.containsKey(key)) {
            return new FirebaseRemoteConfigValue(VALUE_SOURCE_DEFAULT);
        }
        return new FirebaseRemoteConfigValue(VALUE_SOURCE_STATIC);
    }

    public synchronized void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        // Returns nothing and a listener is never removed, unlike Remote Config, which returns a
        // registration whose remove() stops the updates.
        listeners.add(listener);
    }

    /** Test hook: sets a value on the stand-in server. */
    public synchronized void putServerValue(String key, Object value) {
        server.put(key, String.valueOf(value));
    }

    /**
     * Test hook: the server announces a change. As the realtime service does, the values are
     * fetched and the listeners get the keys that differ from the active ones (none called when
     * nothing differs).
     */
    public void pushUpdate() {
        Set<String> updatedKeys = new HashSet<>();
        List<ConfigUpdateListener> toCall;
        synchronized (this) {
            fetched = new HashMap<>(server);
            Set<String> keys = new HashSet<>(fetched.keySet());
            keys.addAll(active.keySet());
            for (String key : keys) {
                if (!Objects.equals(fetched.get(key), active.get(key))) {
                    updatedKeys.add(key);
                }
            }
            toCall = new ArrayList<>(listeners);
        }
        if (updatedKeys.isEmpty()) {
            return;
        }
        for (ConfigUpdateListener listener : toCall) {
            // Listeners run on the thread that called pushUpdate, and onError is never called
            // here, while the realtime service can report errors through it.
            listener.onUpdate(new ConfigUpdate(updatedKeys));
        }
    }

    private static Long asLong(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
