/*
 * Shows per-level play statistics (best result, wins, losses and win percentage) read from the
 * injected GamePrefs, and lets the player clear them after a confirmation dialog. onCreate injects
 * dependencies, binds the value cells of each table row, then fills the table. bindViews must run
 * before showStats or resetStats, because both write to the cached TextView fields. A reset zeroes
 * the shown values, clears the stored stats and records a result code that onOptionsItemSelected
 * then leaves in place. Ads are initialized on a background thread only when consent allows, and
 * the banner and screen-view log are refreshed on every resume.
 */
package com.ixlator.flood;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import javax.inject.Inject;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
    // Views related to the (actual) stats
    private TextView bestTimeLevel1;
    private TextView bestTimeLevel2;
    private TextView bestTimeLevel3;

    private TextView winsLevel1;
    private TextView winsLevel2;
    private TextView winsLevel3;

    private TextView lossesLevel1;
    private TextView lossesLevel2;
    private TextView lossesLevel3;

    private TextView winPercentLevel1;
    private TextView winPercentLevel2;
    private TextView winPercentLevel3;

    private TextView reset;
    // Once the stats are cleared, leaving keeps the result 12345 that tells the caller so.
    private boolean statsReset;

    /**
     * Called only from the worker thread started in onCreate; the completion callback
     * onAdInitialized ignores the status it receives.
     */
    private void loadAds() {
        app.ads.request.MobileAdsInitializer.initialize(
                this,
                new app.init.StartupConfig.Builder("ca-app-pub-0000000000000000~0000000000").build(),
                AboutActivity::onAdInitialized);
    }

    private static void onAdInitialized(app.init.InitializationStatus result) {
    }

    /**
     * Caches the value cells of the four stat rows. Every row reuses the same level1/2/3statValue
     * ids, so each lookup is scoped to its row; a lookup on the whole activity would return the
     * first matching cell every time. The reset view may be absent from the layout, hence the null
     * check before attaching the click listener.
     */
    private void bindViews() {
        TableLayout table = findViewById(R.id.statsTable);

        TableRow bestTimeRow = table.findViewById(R.id.rowBestTime);
        bestTimeLevel1 = bestTimeRow.findViewById(R.id.level1statValue);
        bestTimeLevel2 = bestTimeRow.findViewById(R.id.level2statValue);
        bestTimeLevel3 = bestTimeRow.findViewById(R.id.level3statValue);

        TableRow winsRow = table.findViewById(R.id.rowWins);
        winsLevel1 = winsRow.findViewById(R.id.level1statValue);
        winsLevel2 = winsRow.findViewById(R.id.level2statValue);
        winsLevel3 = winsRow.findViewById(R.id.level3statValue);

        TableRow lossesRow = table.findViewById(R.id.rowLosses);
        lossesLevel1 = lossesRow.findViewById(R.id.level1statValue);
        lossesLevel2 = lossesRow.findViewById(R.id.level2statValue);
        lossesLevel3 = lossesRow.findViewById(R.id.level3statValue);

        TableRow winPercentageRow = table.findViewById(R.id.rowWinPercentage);
        winPercentLevel1 = winPercentageRow.findViewById(R.id.level1statValue);
        winPercentLevel2 = winPercentageRow.findViewById(R.id.level2statValue);
        winPercentLevel3 = winPercentageRow.findViewById(R.id.level3statValue);

        reset = findViewById(R.id.reset);
        if (reset != null) {
            reset.setOnClickListener(this);
        }
    }

    /**
     * Reads the three levels (indices 0, 1 and 2) from GamePrefs, derives the win percentages,
     * then writes the row labels, the level headers and the values. A best value of
     * Integer.MAX_VALUE means nothing has been recorded for that level and is shown as "-".
     */
    private void showStats() {
        Resources res = getResources();

        int best_time_level1 = stats.getBestBoard(0);
        int best_time_level2 = stats.getBestBoard(1);
        int best_time_level3 = stats.getBestBoard(2);

        int wins_level1 = stats.getGamesWon(0);
        int wins_level2 = stats.getGamesWon(1);
        int wins_level3 = stats.getGamesWon(2);

        int losses_level1 = stats.getGamesLost(0);
        int losses_level2 = stats.getGamesLost(1);
        int losses_level3 = stats.getGamesLost(2);

        // Integer percentage truncated toward zero, and 0 when no games were played, which avoids
        // a division by zero: 3 wins and 1 loss give 300 / 4 = 75, and 1 win and 2 losses give 100
        // / 3 = 33.
        int win_percentage_level1 = (wins_level1 + losses_level1) == 0 ? 0 :
                (100 * wins_level1) / (wins_level1 + losses_level1);
        int win_percentage_level2 = (wins_level2 + losses_level2) == 0 ? 0 :
                (100 * wins_level2) / (wins_level2 + losses_level2);
        int win_percentage_level3 = (wins_level3 + losses_level3) == 0 ? 0 :
                (100 * wins_level3) / (wins_level3 + losses_level3);

        TableLayout table = findViewById(R.id.statsTable);

        // Row for best time
        TableRow row = table.findViewById(R.id.rowBestTime);
        TextView statName = row.findViewById(R.id.statname);
        statName.setText(res.getText(R.string.best_time));

        // Row for wins
        row = table.findViewById(R.id.rowWins);
        statName = row.findViewById(R.id.statname);
        statName.setText(res.getText(R.string.wins));

        // Row for losses
        row = table.findViewById(R.id.rowLosses);
        statName = row.findViewById(R.id.statname);
        statName.setText(res.getText(R.string.losses));

        // Row for win percentage
        row = table.findViewById(R.id.rowWinPercentage);
        statName = row.findViewById(R.id.statname);
        statName.setText(res.getText(R.string.win_percent));

        // Header
        row = table.findViewById(R.id.rowLevelName);
        // The header row reuses the per-level value ids for its column titles.
        TextView header = row.findViewById(R.id.level1statValue);
        header.setText(res.getText(R.string.beginner_title));
        header = row.findViewById(R.id.level2statValue);
        header.setText(res.getText(R.string.intermediate_title));
        header = row.findViewById(R.id.level3statValue);
        header.setText(res.getText(R.string.expert_title));

        // Level 1
        bestTimeLevel1.setText(best_time_level1 == Integer.MAX_VALUE ?
                "-" : String.valueOf(best_time_level1));
        winsLevel1.setText(String.valueOf(wins_level1));
        lossesLevel1.setText(String.valueOf(losses_level1));
        // The win_percentage resource is a format string that receives the integer percentage.
        winPercentLevel1.setText(String.format(res.getString(R.string.win_percentage),
                win_percentage_level1));

        // Level 2
        bestTimeLevel2.setText(best_time_level2 == Integer.MAX_VALUE ?
                "-" : String.valueOf(best_time_level2));
        winsLevel2.setText(String.valueOf(wins_level2));
        lossesLevel2.setText(String.valueOf(losses_level2));
        winPercentLevel2.setText(String.format(res.getString(R.string.win_percentage),
                win_percentage_level2));

        // Level 3
        bestTimeLevel3.setText(best_time_level3 == Integer.MAX_VALUE ?
                "-" : String.valueOf(best_time_level3));
        winsLevel3.setText(String.valueOf(wins_level3));
        lossesLevel3.setText(String.valueOf(losses_level3));
        winPercentLevel3.setText(String.format(res.getString(R.string.win_percentage),
                win_percentage_level3));
    }

    /**
     * Updates the shown cells first, then clears storage through GamePrefs.resetStats, then marks
     * the reset. The shown values match what showStats prints for empty stats: "-" for best time,
     * zero counts and 0 percent.
     */
    private void resetStats() {
        String zeroPercent = String.format(
                getResources().getString(R.string.win_percentage), 0);

        // Reset shown values
        bestTimeLevel1.setText("-");
        bestTimeLevel2.setText("-");
        bestTimeLevel3.setText("-");

        winsLevel1.setText("0");
        winsLevel2.setText("0");
        winsLevel3.setText("0");

        lossesLevel1.setText("0");
        lossesLevel2.setText("0");
        lossesLevel3.setText("0");

        winPercentLevel1.setText(zeroPercent);
        winPercentLevel2.setText(zeroPercent);
        winPercentLevel3.setText(zeroPercent);

        stats.resetStats();

        statsReset = true;
        // Reuses the launching intent as the result data.
        setResult(12345, getIntent());
    }

    /**
     * Nothing is cleared until the positive button is pressed; the negative button only dismisses
     * the dialog.
     */
    private void confirmReset() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.stats_clear_prompt_title);
        dialog.setMessage(R.string.stats_clear_prompt_text);
        dialog.setPositiveButton(R.string.stats_clear_prompt_button_action,
                (d, which) -> resetStats());
        dialog.setNegativeButton(R.string.stats_clear_prompt_button_cancel,
                (d, which) -> {
                });
        dialog.create().show();
    }

    // Handles clicks on menu items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // Button in the action bar
                // The result is set to RESULT_OK with an empty intent only when no reset happened
                // during this visit, so a reset is still reported after leaving.
                if (!statsReset) {
                    setResult(RESULT_OK, new Intent());
                }
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Inject
    BannerAdPresenter adBanner;
    @Inject
    AnalyticsLogger analytics;
    @Inject
    GamePrefs stats;
    @Inject
    ConsentManager consentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((FloodItApplication)getApplication()).getAppComponent().injectAbout(this);

        // Ad initialization starts only when the consent manager allows ad requests, and it runs
        // on a new thread so onCreate does not wait for it.
        if (consentManager.canRequestAds()) {
            new Thread(this::loadAds).start();
        }
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Must come before showStats, which writes into the fields this call fills.
        bindViews();

        showStats();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume rather than only on creation, so each return to the screen logs
        // it again.
        analytics.logScreenView(this, null, "stats");
        adBanner.displayBanner(this, findViewById(R.id.adContainer));
    }

    /**
     * Only the reset view is registered with this listener in bindViews; clicks on any other view
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        // Player is tapping reset button
        if (v.equals(reset)) {
            // Ask for confirmation
            confirmReset();

        }
    }
}
