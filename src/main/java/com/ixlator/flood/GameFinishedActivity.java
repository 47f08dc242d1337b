/*
 * Shows the end-of-game screen. onCreate reads the level, win flag, step count and time-out flag
 * from the launching intent, and for quickplay (level 0) it also loads that board size's stats
 * from GamePrefs. refreshUi picks the title and message, then either fills the stats panel or
 * switches to the level layout, which hides the stats and enables sharing. Button clicks, back
 * presses and a returning About screen lead to finishWithResult, which sets RESULT_OK with an
 * optional "retry" extra and logs a retry event. Injection must run in onCreate before the bundle
 * is read, because the stats lookups use prefs.
 */
package com.ixlator.flood;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

public class GameFinishedActivity extends Activity implements View.OnClickListener {

    @Inject
    AnalyticsLogger analytics;
    @Inject
    GamePrefs prefs;

    private TextView titleText;
    private TextView messageText;
    private Button primaryButton;
    private Button retryButton;
    private Button shareButton;
    private TextView aboutLabel;
    private LinearLayout statsLayout;
    private TextView sizeLabel;
    private TextView bestStepsLabel;
    private TextView gamesWonLabel;
    private TextView winRateLabel;

    private int boardSizeIndex;
    /**
     * Integer.MAX_VALUE means no best score yet; it matches the GamePrefs default and is shown as
     * "-".
     */
    private int bestSteps = Integer.MAX_VALUE;
    private int gamesWon;
    private int gamesLost;

    /**
     * 0 means a quickplay game, and any other value is a progressive level number; it is also 0
     * when the intent has no extras.
     */
    private int level;
    private boolean didWin;
    /**
     * Only showLevelUi sets this, so in quickplay the share button does nothing.
     */
    private boolean canShare;
    private int stepNum;
    private boolean outOfTime;

    private void initViews() {
        primaryButton = findViewById(R.id.primary_button);
        retryButton = findViewById(R.id.replay_button);
        shareButton = findViewById(R.id.share_button);
        aboutLabel = findViewById(R.id.about_label);
        statsLayout = findViewById(R.id.stats_layout);
        titleText = findViewById(R.id.title_text);
        messageText = findViewById(R.id.message_text);
        sizeLabel = findViewById(R.id.size_label);
        bestStepsLabel = findViewById(R.id.best_steps_label);
        gamesWonLabel = findViewById(R.id.games_won_label);
        winRateLabel = findViewById(R.id.win_rate_label);
        primaryButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        aboutLabel.setOnClickListener(this);
    }

    private void shareResult() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareMessage = getString(R.string.shr_1) + " " + getString(R.string.share_url);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        // Check if an app is available to handle the intent.
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            Intent chooseIntent = Intent.createChooser(shareIntent, getString(R.string.shr_action));
            startActivity(chooseIntent);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_msg_no_share_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs from both onCreate and onResume and only redraws from fields already set, so prefs are
     * not read again on resume.
     */
    private void refreshUi() {
        if (didWin) {
            titleText.setText(R.string.game_finished_title_won);
            messageText.setVisibility(View.VISIBLE);
            // The string resource holds a %NUM% marker; for example, 14 steps turns "...%NUM%..."
            // into "...14...".
            messageText.setText(getResources().getString(R.string.game_finished_message_won).replaceFirst(
                    "%NUM%", String.valueOf(stepNum)));
        } else {
            titleText.setText(R.string.game_finished_title_lost);
            messageText.setText(outOfTime ? getResources().getText(R.string.game_finished_message_lost_time)
                    : getResources().getText(R.string.game_finished_message_lost));
        }
        // Quickplay gets the stats panel, and progressive levels get the next-level or retry
        // layout.
        if (level == 0) {
            showStats();
        } else {
            showLevelUi();
        }
    }

    private void showLevelUi() {
        // Sharing is only offered here, after a progressive level.
        canShare = true;
        primaryButton.setText(didWin ? getResources().getText(R.string.button_next_level) : getResources().getText(
                R.string.button_retry));
        shareButton.setText(getString(R.string.button_share));
        statsLayout.setVisibility(View.GONE);
        aboutLabel.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        sizeLabel.setVisibility(View.GONE);
    }

    private void showStats() {
        // Index 0 is small, 1 is medium and 2 is large; any other index leaves the label
        // unchanged.
        switch (boardSizeIndex) {
            case 0:
                sizeLabel.setText(R.string.stats_size_small);
                break;
            case 1:
                sizeLabel.setText(R.string.stats_size_medium);
                break;
            case 2:
                sizeLabel.setText(R.string.stats_size_large);
                break;
        }
        if (bestSteps == Integer.MAX_VALUE) {
            bestStepsLabel.setText("-");
        } else {
            bestStepsLabel.setText(String.valueOf(bestSteps));
        }
        gamesWonLabel.setText(String.valueOf(gamesWon));
        // Integer division truncates the rate. For example, 3 wins and 1 loss give 300 / 4 = 75,
        // and 2 wins and 1 loss give 66. The zero check avoids dividing by zero before any game is
        // recorded.
        int winRate = gamesWon + gamesLost == 0 ? 0 : gamesWon * 100 / (gamesWon + gamesLost);
        winRateLabel.setText(getResources().getString(R.string.stats_win_rate).replaceFirst("%NUM%",
                String.valueOf(winRate)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 54321 is the request code used when the about label opens AboutActivity. Result code
        // 12345 from that screen closes this one as a replay.
        if (requestCode == 54321 && resultCode == 12345) {
            finishWithResult(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press counts as a replay request only in quickplay.
        finishWithResult(level == 0);
        super.onBackPressed();
    }

    /**
     * In level mode, this always logs a level retry and adds no extra, whatever replay is. In
     * quickplay, only a replay adds "retry" = true and logs the quickplay retry for the board
     * size.
     */
    private void finishWithResult(boolean replay) {
        Intent intent = new Intent();
        if (level != 0) {
            analytics.logLevelRetry(level);
        } else if (replay) {
            intent.putExtra("retry", true);
            analytics.logLevelRetryQuickplay(boardSizeIndex);
        }
        // RESULT_OK is set on every path. Callers tell outcomes apart only by the "retry" extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(primaryButton)) {
            finishWithResult(false);
        } else if (v.equals(retryButton)) {
            finishWithResult(true);
        } else if (v.equals(shareButton)) {
            if (canShare) {
                shareResult();
            }
        } else if (v.equals(aboutLabel)) {
            // Sets a result before leaving, so that finishing through AboutActivity still reports
            // RESULT_OK.
            setResult(Activity.RESULT_OK);
            Intent intent = new Intent(this, AboutActivity.class);
            startActivityForResult(intent, 54321);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_finished_activity);
        ((FloodItApplication) getApplication()).getAppComponent().injectGameFinished(this);
        initViews();
        Bundle bundle = getIntent().getExtras();
        // With no extras, every field keeps its default, so the screen shows a quickplay loss with
        // empty stats.
        if (bundle != null) {
            level = bundle.getInt("level", 0);
            if (level == 0) {
                boardSizeIndex = bundle.getInt("board_size_index");
                // boardSizeIndex defaults to 0 when the key is missing, so small-board stats are
                // shown.
                bestSteps = prefs.getBestBoard(boardSizeIndex);
                gamesWon = prefs.getGamesWon(boardSizeIndex);
                gamesLost = prefs.getGamesLost(boardSizeIndex);
            }
            outOfTime = bundle.getBoolean("out_of_time", false);
            didWin = bundle.getBoolean("did_win");
            stepNum = bundle.getInt("step_num");
        }
        refreshUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.logScreenView(this, null, "game_over");
        refreshUi();
    }
}
