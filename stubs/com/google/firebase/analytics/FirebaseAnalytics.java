// Stands in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), whose Google
// backend can't be had here: what it is given goes to the log, events and properties only while
// collection is on. Members as AnalyticsLogger calls them.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private final Context context;
    /**
     * Starts on for each new instance and lives only in memory, unlike Firebase Analytics, where
     * this setting persists across app runs.
     */
    private boolean collectionEnabled = true;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    /** One instance per application. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new FirebaseAnalytics(application);
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.d(TAG, "setAnalyticsCollectionEnabled " + enabled);
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Log.d(TAG, "logEvent " + name + " " + params);
        }
    }

    public void setUserProperty(String name, String value) {
        if (collectionEnabled) {
            Log.d(TAG, "setUserProperty " + name + "=" + value);
        }
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        if (collectionEnabled) {
            Log.d(TAG, "setCurrentScreen " + screenName + " " + screenClassOverride);
        }
    }
}
