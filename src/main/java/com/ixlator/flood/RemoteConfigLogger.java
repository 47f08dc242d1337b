/*
 * Records remote-config fetch and activation outcomes, plus the current game mode, as Firebase
 * Crashlytics custom keys, log lines and non-fatal exceptions, so later crash reports carry that
 * context. Custom keys keep their last value until set again, which is why each mode method also
 * writes the key that the other mode uses. Only the two mode methods read the injected GamePrefs,
 * and they read it at call time.
 */
package com.ixlator.flood;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class RemoteConfigLogger {
    private final GamePrefs settings;

    RemoteConfigLogger(GamePrefs gamePrefs) {
        this.settings = gamePrefs;
    }

    /**
     * The key and the log line are set before recordException, so the non-fatal report sent for
     * exc includes them.
     */
    public void logRealtimeFailed(Exception exc) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("FETCH_FROM_REALTIME", true);
        crashlytics.log("Exception in Remote Config Realtime");
        crashlytics.recordException(exc);
    }

    public void logFailOnActivate(Exception exc) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("FETCH_FROM_REALTIME", false);
        crashlytics.setCustomKey("FAIL_ON_ACTIVATE", true);
        crashlytics.log("Remote Config was activating, not from realtime");
        crashlytics.recordException(exc);
    }

    public void logActivateAfterRealtimeFailedActivation(Exception exc) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("FETCH_FROM_REALTIME", true);
        crashlytics.setCustomKey("FAIL_ON_ACTIVATE", true);
        crashlytics.log("Remote Config was activating, after fetching from realtime");
        crashlytics.recordException(exc);
    }

    /**
     * On the success path this sets the key and logs but records no exception, so nothing is sent
     * until a later crash or non-fatal report.
     */
    public void logActivate(boolean isRealtime) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("FETCH_FROM_REALTIME", isRealtime);
        crashlytics.log("Successfully activated Remote config isRealTime: " + isRealtime);
    }

    public void logFetchFailed(Exception exc) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("FETCH_FROM_REALTIME", false);
        crashlytics.log("Remote Config was fetching, not from realtime");
        crashlytics.recordException(exc);
    }

    /**
     * level is overwritten with null so a value left by logProgressiveMode does not appear on
     * quickplay reports. ads_enabled is the inverse of hasNoAds().
     */
    public void logQuickPlayMode(int boardSize) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("game_mode", "quickplay");
        crashlytics.setCustomKey("level", null);
        crashlytics.setCustomKey("board_size", boardSizeLabel(boardSize));
        crashlytics.setCustomKey("color_scheme", this.settings.getColorSchemeIndex());
        crashlytics.setCustomKey("ads_enabled", !this.settings.hasNoAds());
    }

    public void logProgressiveMode(int level) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("game_mode", "progressive");
        crashlytics.setCustomKey("level", level);
        crashlytics.setCustomKey("board_size", null);
        crashlytics.setCustomKey("color_scheme", this.settings.getColorSchemeIndex());
        crashlytics.setCustomKey("ads_enabled", !this.settings.hasNoAds());
    }

    /**
     * 0, 1 and 2 give small, medium and large. Any other value, e.g. 3, fails all three checks and
     * returns "unknown".
     */
    private String boardSizeLabel(int boardSize) {
        if (boardSize == 0) {
            return "small";
        }
        if (boardSize == 1) {
            return "medium";
        }
        if (boardSize != 2) {
            return "unknown";
        }
        return "large";
    }
}
