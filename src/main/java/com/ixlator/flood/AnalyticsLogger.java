/*
 * Turns game actions into Firebase Analytics events and user properties through one
 * FirebaseAnalytics instance, taken from the Context in the constructor. Progressive-mode events
 * carry an int "level" built by levelBundle. Quickplay events carry a one-letter "board" code
 * built by boardBundle. Level, board, mode and purchase choices all go out as select_content
 * through logEvent. No state is kept besides the Firebase handle, so the methods need no call
 * order.
 */
package com.ixlator.flood;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    private final FirebaseAnalytics firebaseAnalytics;

    /**
     * Purchases share select_content with the mode, level and board choices, and content_type
     * "IAP" is what sets them apart. item_id names the product, so logExtraStepsPurchase("10")
     * sends "extra_steps_10".
     */
    private void logIapPurchase(String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "IAP");
        bundle.putString("item_id", itemId);
        logEvent(bundle);
    }

    /**
     * Every select_content event in the class passes through here, so the event name is fixed in
     * one place and callers only fill the bundle.
     */
    private void logEvent(Bundle bundle) {
        this.firebaseAnalytics.logEvent("select_content", bundle);
    }

    private void logGameMode(String mode) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "mode");
        bundle.putString("item_id", mode);
        logEvent(bundle);
    }

    /**
     * 1 gives "M" and 2 gives "L", while 0 and any other value fall through to "S". Trace for 2: 2
     * != 1 is true, so the inner test runs, and 2 != 2 is false, giving "L".
     */
    private String boardSizeCode(int boardSize) {
        return boardSize != 1 ? boardSize != 2 ? "S" : "L" : "M";
    }

    /**
     * Each call builds a new Bundle, so a caller can add keys without touching other events, as
     * logLevelCompleteQuickplay adds "value".
     */
    private Bundle boardBundle(int boardSize) {
        Bundle bundle = new Bundle();
        bundle.putString("board", boardSizeCode(boardSize));
        return bundle;
    }

    /**
     * Same pattern for progressive mode: logLevelUp and logPostScore add their own keys to the
     * returned bundle.
     */
    private Bundle levelBundle(int level) {
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        return bundle;
    }

    /**
     * FirebaseAnalytics.getInstance returns the app-wide instance, so every AnalyticsLogger,
     * whatever Context it was built from, writes to the same backend.
     */
    AnalyticsLogger(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Switches collection for the whole app's Firebase Analytics, not just for this wrapper.
     * Events sent through the other methods while it is off are not collected.
     */
    public void setAnalyticsEnabled(boolean enabled) {
        this.firebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
    }

    public void logRemoteConfigRealtime(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("remote_config_realtime", value);
        this.firebaseAnalytics.logEvent("remote_config_realtime_fetch", bundle);
    }

    /**
     * User properties are strings, so the count goes out as decimal text, e.g. 3 becomes "3". The
     * same holds for the next two setters.
     */
    public void setInitialExtraSteps(int steps) {
        this.firebaseAnalytics.setUserProperty("initial_extra_steps", String.valueOf(steps));
    }

    public void setAdFrequency(int frequency) {
        this.firebaseAnalytics.setUserProperty("ad_frequency", String.valueOf(frequency));
    }

    public void setNumLevelsAvailable(int count) {
        this.firebaseAnalytics.setUserProperty("num_levels_available", String.valueOf(count));
    }

    /**
     * Only "true" is ever written here and nothing in the class clears it, so once set the
     * property stays "true" as far as this class goes.
     */
    public void setPlaysProgressive() {
        this.firebaseAnalytics.setUserProperty("plays_progressive", "true");
    }

    public void setPlaysQuickplay() {
        this.firebaseAnalytics.setUserProperty("plays_quickplay", "true");
    }

    public void logScreenView(Activity activity, String screenName, String screenClassOverride) {
        this.firebaseAnalytics.setCurrentScreen(activity, screenName, screenClassOverride);
    }

    public void logLevelStart(int level) {
        this.firebaseAnalytics.logEvent("level_start", levelBundle(level));
    }

    public void logLevelEnd(int level) {
        this.firebaseAnalytics.logEvent("level_end", levelBundle(level));
    }

    public void logLevelReset(int level) {
        this.firebaseAnalytics.logEvent("level_reset", levelBundle(level));
    }

    public void logLevelFail(int level) {
        this.firebaseAnalytics.logEvent("level_fail", levelBundle(level));
    }

    public void logLevelRetry(int level) {
        this.firebaseAnalytics.logEvent("level_retry", levelBundle(level));
    }

    /**
     * Extends the level bundle rather than building a new one, so level 7 with value 3 sends
     * {level=7, value=3}.
     */
    public void logLevelUp(int value, int level) {
        Bundle levelBundle = levelBundle(level);
        levelBundle.putInt("value", value);
        this.firebaseAnalytics.logEvent("level_up", levelBundle);
    }

    /**
     * itemName is an int but item_name is a string parameter, so 4 goes out as "4". value stays an
     * int, and the currency name is fixed to "steps".
     */
    public void logSpendVirtualCurrency(int itemName, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", String.valueOf(itemName));
        bundle.putInt("value", value);
        bundle.putString("virtual_currency_name", "steps");
        this.firebaseAnalytics.logEvent("spend_virtual_currency", bundle);
    }

    public void logUseExtraTime(int level) {
        this.firebaseAnalytics.logEvent("use_extra_time", levelBundle(level));
    }

    public void logNoMoreExtraSteps(int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("value", value);
        this.firebaseAnalytics.logEvent("no_more_extra_steps", bundle);
    }

    /**
     * The level goes out as a string item_id, so level 12 logs content_type "level" with item_id
     * "12".
     */
    public void logLevelSelected(int level) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "level");
        bundle.putString("item_id", String.valueOf(level));
        logEvent(bundle);
    }

    public void logPostScore(int level, int score, int time) {
        Bundle levelBundle = levelBundle(level);
        levelBundle.putInt("score", score);
        levelBundle.putInt("time", time);
        this.firebaseAnalytics.logEvent("post_score", levelBundle);
    }

    public void logBoardSelected(int boardSize) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", "board");
        bundle.putString("item_id", boardSizeCode(boardSize));
        logEvent(bundle);
    }

    public void logExtraStepsPurchase(String packId) {
        logIapPurchase("extra_steps_" + packId);
    }

    public void logRemoveAdsPurchase() {
        logIapPurchase("remove_ads");
    }

    public void logActivateNoOpParam(String value, int valueSource) {
        Bundle bundle = new Bundle();
        bundle.putString("no_op_param", value);
        bundle.putInt("no_op_param_value_source", valueSource);
        this.firebaseAnalytics.logEvent("activate_no_op_param", bundle);
    }

    public void logProgressiveMode() {
        logGameMode("progressive");
    }

    public void logQuickplayMode() {
        logGameMode("quickplay");
    }

    public void logLevelStartQuickplay(int boardSize) {
        this.firebaseAnalytics.logEvent("level_start_quickplay", boardBundle(boardSize));
    }

    public void logLevelEndQuickplay(int boardSize) {
        this.firebaseAnalytics.logEvent("level_end_quickplay", boardBundle(boardSize));
    }

    public void logLevelResetQuickplay(int boardSize) {
        this.firebaseAnalytics.logEvent("level_reset_quickplay", boardBundle(boardSize));
    }

    public void logLevelFailQuickplay(int boardSize) {
        this.firebaseAnalytics.logEvent("level_fail_quickplay", boardBundle(boardSize));
    }

    public void logLevelRetryQuickplay(int boardSize) {
        this.firebaseAnalytics.logEvent("level_retry_quickplay", boardBundle(boardSize));
    }

    /**
     * Adds "value" to the board bundle, e.g. value 5 on board 2 sends {board="L", value=5}.
     */
    public void logLevelCompleteQuickplay(int value, int boardSize) {
        Bundle boardBundle = boardBundle(boardSize);
        boardBundle.putInt("value", value);
        this.firebaseAnalytics.logEvent("level_complete_quickplay", boardBundle);
    }
}
