/*
 * Stores the game's settings, per-board-size statistics, level progress, ad flags and extra-step
 * balance in one private SharedPreferences file. Per-size values use three keys each, chosen by
 * the private key helpers from a board size index. Every write opens its own editor and calls
 * apply. Readers supply defaults, so a fresh install sees zero counts, no best score
 * (Integer.MAX_VALUE), level 1 unlocked and analytics enabled.
 */
package com.ixlator.flood;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

class GamePrefs {

    private final SharedPreferences prefs;

    /**
     * Index 0 maps to the small key and 1 to medium, and any other value falls into the large key.
     * For example, 5 reads and writes "best_board_l". The same mapping is used for games won and
     * games lost.
     */
    private String bestBoardKey(final int boardSizeIndex) {
        switch (boardSizeIndex) {
            case 0:
                return "best_board_s";
            case 1:
                return "best_board_m";
            default:
                return "best_board_l";
        }
    }

    private boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    private String gamesLostKey(final int boardSizeIndex) {
        switch (boardSizeIndex) {
            case 0:
                return "games_lost_s";
            case 1:
                return "games_lost_m";
            default:
                return "games_lost_l";
        }
    }

    private String gamesWonKey(final int boardSizeIndex) {
        switch (boardSizeIndex) {
            case 0:
                return "games_won_s";
            case 1:
                return "games_won_m";
            default:
                return "games_won_l";
        }
    }

    private int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    private void putBoolean2(String key, Boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    private void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Every instance opens the same named preferences file, so separate GamePrefs objects see each
     * other's writes.
     */
    GamePrefs(Application application) {
        prefs = application.getSharedPreferences("com.ixlator.floodit.prefs", Context.MODE_PRIVATE);
    }

    public void markFreeExtraStepsAwarded() {
        putBoolean2("free_extra_steps_awarded", true);
    }

    public void setGamesLost(final int boardSizeIndex, int value) {
        putInt2(gamesLostKey(boardSizeIndex), value);
    }

    public void setGamesWon(final int boardSizeIndex, int value) {
        putInt2(gamesWonKey(boardSizeIndex), value);
    }

    public void markInterstitialAdShown() {
        putBoolean2("interstitial_ad_frequency_stored", true);
    }

    public void setLastLevelAvailable(int value) {
        putInt2("last_level_available", value);
    }

    public void markProgressivePlayed() {
        putBoolean2("plays_progressive", true);
    }

    public void markQuickplayPlayed() {
        putBoolean2("plays_quickplay", true);
    }

    public void setNoAds(boolean value) {
        putBoolean2("no_ads", value);
    }

    /**
     * This read-modify-write is synchronized with getExtraSteps on this instance, so two adds on
     * one object cannot both read the same old total. For example, a balance of 3 plus 5 stores 8.
     */
    public synchronized void addExtraSteps(int value) {
        putInt2("extra_steps_remaining", getExtraSteps() + value);
    }

    public boolean hasFreeExtraStepsAwarded() {
        return getBoolean("free_extra_steps_awarded", false);
    }

    public boolean isAnalyticsEnabled() {
        // Analytics counts as enabled until setAnalyticsEnabled(false) is stored.
        return getBoolean("analytics_collection_enabled", true);
    }

    public int getBestBoard(final int boardSizeIndex) {
        // Integer.MAX_VALUE means no best recorded, so any real step count compares lower.
        return getInt(bestBoardKey(boardSizeIndex), Integer.MAX_VALUE);
    }

    public int getBoardSizeIndex() {
        return prefs.getInt("board_size_index", 0);
    }

    public int getColorSchemeIndex() {
        return prefs.getInt("color_scheme_index", 0);
    }

    public synchronized int getExtraSteps() {
        return getInt("extra_steps_remaining", 0);
    }

    public int getGamesLost(final int boardSizeIndex) {
        return getInt(gamesLostKey(boardSizeIndex), 0);
    }

    public int getGamesWon(final int boardSizeIndex) {
        return getInt(gamesWonKey(boardSizeIndex), 0);
    }

    public int getLastLevelAvailable() {
        // Level 1 is unlocked before anything is stored.
        return getInt("last_level_available", 1);
    }

    public boolean hasNoAds() {
        return getBoolean("no_ads", false);
    }

    public boolean isInterstitialAdShown() {
        return getBoolean("interstitial_ad_frequency_stored", false);
    }

    public boolean hasPlayedProgressive() {
        return getBoolean("plays_progressive", false);
    }

    public boolean hasPlayedQuickplay() {
        return getBoolean("plays_quickplay", false);
    }

    /**
     * Writes Integer.MAX_VALUE rather than removing the key, which matches the "no best" default
     * that getBestBoard returns.
     */
    public void resetStats() {
        setBestBoard(0, Integer.MAX_VALUE);
        setBestBoard(1, Integer.MAX_VALUE);
        setBestBoard(2, Integer.MAX_VALUE);
        setGamesWon(0, 0);
        setGamesWon(1, 0);
        setGamesWon(2, 0);
        setGamesLost(0, 0);
        setGamesLost(1, 0);
        setGamesLost(2, 0);
    }

    public void setAnalyticsEnabled(boolean value) {
        putBoolean2("analytics_collection_enabled",  value);
    }

    public void setBestBoard(final int boardSizeIndex, int value) {
        putInt2(bestBoardKey(boardSizeIndex), value);
    }

    public void setBoardSizeIndex(int value) {
        prefs.edit().putInt("board_size_index", value).apply();
    }

    public void setColorSchemeIndex(int value) {
        prefs.edit().putInt("color_scheme_index", value).apply();
    }
}
