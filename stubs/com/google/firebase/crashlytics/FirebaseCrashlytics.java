// Stands in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics), whose
// Google backend can't be had here: custom keys, logs and recorded exceptions go to the log.
// Members as RemoteConfigLogger calls them.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, boolean value) {
        Log.d(TAG, "setCustomKey " + key + "=" + value);
    }

    public void setCustomKey(String key, int value) {
        Log.d(TAG, "setCustomKey " + key + "=" + value);
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, "setCustomKey " + key + "=" + value);
    }

    public void log(String message) {
        Log.d(TAG, "log " + message);
    }

    /**
     * Only writes to logcat, where Crashlytics would queue a non-fatal report for upload.
     */
    public void recordException(Throwable throwable) {
        Log.w(TAG, "recordException", throwable);
    }
}
