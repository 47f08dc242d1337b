/*
 * Runs the game screen around a FloodBoard, for both quick play and numbered levels. Taps on the
 * six color balls call board.flood, and the board reports back through onStepsUpdated and
 * onGameOver, which update the step text, record stats and analytics, and open the finish or
 * extra-steps screen. Results come back through onActivityResult, where a finished or reset game
 * goes through maybeShowInterstitial before refreshBoard loads the next board, either directly or
 * from the ad's dismiss or failure callback. The mode is chosen once, on the first onResume, from
 * the "level" extra. Timed levels run a CountdownHelper that is stopped on pause and rebuilt from
 * the remaining time on resume.
 */
package com.ixlator.flood;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class FloodItActivity extends AppCompatActivity
        implements View.OnClickListener, View.OnTouchListener, GameCallback {
    private static final String LOG_TAG = "FloodItFishfood";
    /**
     * Request codes that let onActivityResult tell the settings, finish and extra-steps screens
     * apart.
     */
    private static final int REQUEST_SETTINGS = 0;
    private static final int REQUEST_FINISH = 2;
    private static final int REQUEST_EXTRA_STEPS = 1002;
    private static final long ONE_SECOND_MILLIS = 1000L;

    @Inject
    GamePrefs stats;

    // GUI elements
    private LinearLayout snackbarParent;
    private FloodBoard board;
    private TextView stepsWarning;
    private ImageView actionButton;
    private TextView timerText;
    private BallView[] ballViews;
    @Inject
    BillingManager rewardedAds;
    private Menu menu;
    /**
     * Updated on each timer tick; used for the time part of the score and for the out-of-time
     * flag, and set to 0 for levels without a time limit.
     */
    private long remainingMillis;
    // countdown timer
    private CountdownHelper countdown;
    private Level currentLevel;
    private int levelNumber;

    // game type flags
    private boolean isQuickPlay;
    private boolean retryRequested;


    // game props
    private int boardSizeIndex;
    private int colorSchemeIndex;

    /**
     * Step count saved when a loss opens the extra-steps screen, so the later loss report or step
     * text can use it.
     */
    private int lastStepCount;

    /**
     * Makes restoreLevel run only on the first onResume, so returning from other screens does not
     * reload the board.
     */
    private boolean firstResume;

    @Inject
    AnalyticsLogger analytics;
    @Inject
    LevelProvider levelProvider;
    @Inject
    RemoteConfigManager adConfig;
    @Inject
    RemoteConfigLogger remoteConfigLogger;
    @Inject
    BannerAdPresenter bannerAds;
    @Inject
    ConsentManager consentManager;

    // INTERSTITIAL AD
    private app.interstitial.InterstitialAdLoader interstitialAd;
    /**
     * Counts finished or reset games since the last interstitial was shown; compared against the
     * remote frequency.
     */
    private int interstitialCounter;

    // Keeps track of which board the player was in the end of the last quick play.
    protected static int[][] lastQuickPlayBoard;

    /**
     * Registered as a field so the launcher exists before the activity starts, as the activity
     * result API requires; the result is only logged.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), granted -> logConsent(granted));

    private static void logConsent(Boolean isAllowed) {
        Log.d(LOG_TAG, isAllowed ? "Notification consent granted." : "Notification consent declined.");
    }

    private static void onAdInitialized(app.init.InitializationStatus status) {
        // Called when the mobile ads SDK initialization is complete.
    }

    /**
     * Called on a background thread from onCreate, and only when consent allows ad requests.
     */
    private void initAds() {
        app.ads.request.MobileAdsInitializer.initialize(
                this,
                new app.init.StartupConfig.Builder("ca-app-pub-0000000000000000~0000000000").build(),
                status -> onAdInitialized(status));
    }

    /**
     * Reloads the board for the current mode; this is the step that actually starts the next game
     * after a finish or reset.
     */
    private void refreshBoard() {
        if (isQuickPlay) {
            loadQuickPlay();
        } else {
            loadLevel();
        }
    }

    /**
     * Also preloads the interstitial. Without consent, the cached interstitial is dropped, so
     * shouldShowInterstitial returns false.
     */
    private void loadBannerAd() {
        if (!consentManager.canRequestAds()) {
            Log.e(LOG_TAG, "Not in the consent state to load ads.");
            interstitialAd = null;
            return;
        }
        loadInterstitialAd();
        bannerAds.displayBanner(this, findViewById(R.id.banner));
    }


    private void openExtraStepsScreen() {
        Intent myIntent = new Intent(FloodItActivity.this, ExtraStepsActivity.class);
        startActivityForResult(myIntent, REQUEST_EXTRA_STEPS);
    }

    /**
     * Reached when the extra-steps screen returns without any steps used; it reports the loss with
     * the count saved in lastStepCount.
     */
    private void finishLost() {
        if (isQuickPlay) {
            finishQuickPlayLost(lastStepCount);
        } else {
            finishLevelLost(lastStepCount, false);
        }
    }

    /**
     * stepCount is -1 when the timer ran out.
     */
    private void finishLevelLost(int stepCount, boolean ranOutOfTime) {
        analytics.logLevelFail(levelNumber);
        analytics.logLevelEnd(levelNumber);

        Intent i = buildFinishIntent(stepCount, false, ranOutOfTime);
        startActivityForResult(i, REQUEST_FINISH);
    }

    /**
     * Score is steps left and time used; for example, 30 allowed, 24 used, 60000 ms limit and
     * 15000 ms left give 6 and 45 seconds. levelNumber is raised before the intent is built, so
     * its "level" extra carries the next level.
     */
    private void finishLevelWon(int stepCount) {
        analytics.logLevelUp(stepCount, levelNumber);
        analytics.logLevelEnd(levelNumber);

        // calculate score
        int stepScore = board.getMaxStepsForBoard() - board.getCurrentStepsUsed();
        int timeSpentSeconds = (int) (currentLevel.getTime() - remainingMillis) / 1000;
        analytics.logPostScore(levelNumber, stepScore, timeSpentSeconds);
        // check if the player has gone forward in the game progression
        levelNumber++;
        if (levelNumber > stats.getLastLevelAvailable()) {
            stats.setLastLevelAvailable(levelNumber);
        }

        if (!stats.hasPlayedProgressive()) {
            analytics.setPlaysProgressive();
            stats.markProgressivePlayed();
        }
        final Intent i = buildFinishIntent(stepCount, true, false);
        startActivityForResult(i, REQUEST_FINISH);
    }

    /**
     * Adds one to the stored loss count for this board size.
     */
    private void finishQuickPlayLost(int stepCount) {
        analytics.logLevelFailQuickplay(boardSizeIndex);
        analytics.logLevelEndQuickplay(boardSizeIndex);

        int gamesLost = stats.getGamesLost(boardSizeIndex) + 1;
        stats.setGamesLost(boardSizeIndex, gamesLost);

        Intent i = buildFinishIntent(stepCount, false, false);
        startActivityForResult(i, REQUEST_FINISH);
    }

    /**
     * The best count per size is replaced only by a strictly lower step count; for example, a best
     * of 20 and a finish in 18 stores 18.
     */
    private void finishQuickPlayWin(int stepCount) {
        analytics.logLevelCompleteQuickplay(stepCount, boardSizeIndex);
        analytics.logLevelEndQuickplay(boardSizeIndex);

        // calculate score
        int scoreStep = board.getMaxStepsForBoard() - board.getCurrentStepsUsed();
        analytics.logPostScore(0, scoreStep, 0);

        int gamesWon = stats.getGamesWon(boardSizeIndex) + 1;
        stats.setGamesWon(boardSizeIndex, gamesWon);
        if (isNewBest(stats.getBestBoard(boardSizeIndex), stepCount))
            stats.setBestBoard(boardSizeIndex, stepCount);
        if (!stats.hasPlayedQuickplay()) {
            analytics.setPlaysQuickplay();
            stats.markQuickplayPlayed();
        }
        final Intent i = buildFinishIntent(stepCount, true, false);
        startActivityForResult(i, REQUEST_FINISH);
    }

    private void openAbout() {
        final Intent myIntent = new Intent(FloodItActivity.this, AboutActivity.class);
        startActivity(myIntent);
    }

    private void openSettings() {
        final Intent myIntent = new Intent(FloodItActivity.this, SettingsActivity.class);
        myIntent.putExtra("board_size_index", boardSizeIndex);
        myIntent.putExtra("color_scheme_index", colorSchemeIndex);
        startActivityForResult(myIntent, REQUEST_SETTINGS);
    }

    // interstitial ad
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            return;
        }
        Log.e(LOG_TAG, "Loading interstitial ad");
        app.interstitial.InterstitialAdLoader.load(
                new com.google.android.libraries.ads.mobile.sdk.common.AdRequest.Builder(adConfig.getInterstitialAdUnitId()).build(),
                new com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback<app.interstitial.InterstitialAdLoader>() {
                    @Override
                    public void onAdLoaded(app.interstitial.InterstitialAdLoader ad) {
                        Log.e(LOG_TAG, "Interstitial ad loaded");
                        interstitialAd = ad;
                        setInterstitialCallbacks();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error.
                        Log.e(LOG_TAG, "Interstitial ad failed to load: " + adError);
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Must be called on a loaded ad; it wires the full-screen callbacks that reload the board
     * after the ad.
     */
    private void setInterstitialCallbacks() {
        interstitialAd.setListener(new app.interstitial.InterstitialAdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAppEvent(String name, String data) {

            }

            @Override
            public void onAdShowedFullScreenContent() {

            }

            // A failure to show only reloads the board; a dismissal also drops the cached ad. Both
            // go through refreshUi because they may run off the UI thread.
            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                refreshUi();
            }

            @Override
            public void onAdPaid(AdValue adValue) {

            }

            @Override
            public void onAdDismissedFullScreenContent() {
                interstitialAd = null;
                refreshUi();
            }

            @Override
            public void onAdImpression() {
                Log.e(LOG_TAG, "Interstitial ad impression");
            }
        });
    }

    /**
     * All three must hold: ads not removed by purchase, enough games since the last ad, and a
     * loaded ad.
     */
    private boolean shouldShowInterstitial() {
        if (stats.hasNoAds()) {
            return false;
        }
        if (interstitialCounter < adConfig.getInterstitialFrequency()) {
            return false;
        }
        if (interstitialAd == null) {
            return false;
        }
        return true;
    }

    /**
     * The counter rises on every call. With a frequency of 3, the first two calls reload the board
     * at once, and the third shows an ad if one is loaded. A shown ad is used only once, so the
     * field and counter are cleared, and the board reload is left to the ad's dismiss or failure
     * callback.
     */
    private void maybeShowInterstitial() {
        interstitialCounter++;
        Log.e(LOG_TAG, "Maybe show interstitial ad");
        if (shouldShowInterstitial()) {
            Log.e(LOG_TAG, "Showing interstitial ad");
            interstitialAd.show(this);
            interstitialAd = null;
            interstitialCounter = 0;
        } else {
            refreshUi();
        }
    }

    /*
        COUNTDOWN HELPER
     */
    class CountdownHelper {
        /**
         * Wraps a CountDownTimer with a flag that start sets and only stop clears.
         */
        private final CountDownTimer timer;
        private boolean running;

        public CountdownHelper(long totalTime, long tickTime) {
            timer = new CountDownTimer(totalTime, tickTime) {
                @Override
                public void onFinish() {
                    // Shows 0:00 and reports a timed-out loss with no step count.
                    updateTimerText(0);
                    finishLevelLost(-1, true);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    updateTimerText(millisUntilFinished);
                    // Kept so a paused level can resume from here and so the win score can compute
                    // time used.
                    remainingMillis = millisUntilFinished;
                }
            };
        }

        public void stop() {
            running = false;
            timer.cancel();
        }

        public boolean isRunning() {
            return running;
        }

        public void start() {
            running = true;
            timer.start();
        }
    }

    /**
     * No timer is created unless a level is loaded and has a time limit, so quick play never runs
     * one.
     */
    private void startCountdown(long totalTime) {
        if (currentLevel != null && currentLevel.hasTime()) {
            countdown = new CountdownHelper(totalTime, ONE_SECOND_MILLIS);
            countdown.start();
        }
    }

    private void stopCountdown() {
        if (countdown != null)
            countdown.stop();
    }

    /**
     * Only a "level" extra between 1 and the level count selects a numbered level. A missing
     * bundle, or getInt's default of 0, means quick play.
     */
    private void restoreLevel(Bundle extras) {
        boolean isProgressive = false;
        if (extras != null) {
            int level = extras.getInt("level");
            isProgressive = (level >= 1 && level <= levelProvider.getLevelCount());
            if (isProgressive) {
                levelNumber = level;
            }
        }
        if (isProgressive) {
            // is progressive level
            isQuickPlay = false;
            loadLevel();
        } else {
            // is quick play mode
            isQuickPlay = true;
            loadQuickPlay();
        }
    }

    /**
     * Ad callbacks may arrive off the UI thread, so the board reload is posted to it.
     */
    private void refreshUi() {
        runOnUiThread(() -> refreshBoard());
    }

    /**
     * Once levelNumber passes the last level, for example after winning it, the activity closes
     * instead of loading a board.
     */
    private void loadLevel() {
        loadBannerAd();
        currentLevel = levelProvider.getLevel(levelNumber);
        if (levelNumber > levelProvider.getLevelCount()) {
            finish();
            return;
        }
        board.loadBoard(colorSchemeIndex, currentLevel.getBoard(), currentLevel.getSteps());
        analytics.logLevelStart(levelNumber);
        remoteConfigLogger.logProgressiveMode(levelNumber);
        showLevel(currentLevel);
    }

    /**
     * A retry replays the saved start grid once; clearing the flag first makes the next load
     * generate a new grid.
     */
    private void loadQuickPlay() {
        loadBannerAd();
        if (retryRequested) {
            retryRequested = false;
            board.restartQuickPlay();
        } else {
            board.startNewBoard(boardSizeIndex, colorSchemeIndex);
        }
        analytics.logLevelStartQuickplay(boardSizeIndex);
        remoteConfigLogger.logQuickPlayMode(boardSizeIndex);
    }

    private void showLevel(Level level) {
        showCountdown(level);
        showStepWarning(level);
    }

    /**
     * Shows the level's full step allowance, since no steps are taken yet.
     */
    private void showStepWarning(Level level) {
        if (level.hasSteps()) {
            stepsWarning.setVisibility(View.VISIBLE);
            updateStepsText(0);
        } else {
            stepsWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the timer for the full limit and shows the starting time; levels without a limit get
     * remainingMillis 0 and a hidden timer.
     */
    private void showCountdown(Level level) {
        if (level.hasTime()) {
            timerText.setVisibility(View.VISIBLE);
            startCountdown(level.getTime());
            updateTimerText(level.getTime());
        } else {
            remainingMillis = 0;
            timerText.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the remove-ads purchase when billing is ready; otherwise it disables the menu item
     * and shows a message.
     */
    private void onExtraStepsClicked() {
        analytics.logRemoveAdsPurchase();
        if (rewardedAds.isReady()) {
            rewardedAds.buyRemoveAds(this);
        } else {
            menu.findItem(R.id.menu_remove_ads).setEnabled(false);
            showSnackbar(getResources().getText(R.string.msg_noads_unavailable));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // let only OK results pass
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SETTINGS) {
            Bundle extras = data.getExtras();
            int newSizeIndex = extras.getInt("board_size_index");
            colorSchemeIndex = extras.getInt("color_scheme_index");
            applyColorScheme(colorSchemeIndex);
            // Only quick play reloads on a size change; a numbered level keeps its own grid size.
            if (boardSizeIndex != newSizeIndex) {
                boardSizeIndex = newSizeIndex;
                if (isQuickPlay) {
                    loadQuickPlay();
                }
            }
            stats.setBoardSizeIndex(boardSizeIndex);
            stats.setColorSchemeIndex(colorSchemeIndex);
        } else if (requestCode == REQUEST_FINISH) {
            final Bundle extras = data.getExtras();
            // A missing bundle counts as no retry; the board reload itself comes from
            // maybeShowInterstitial.
            retryRequested = extras != null &&
                    extras.getBoolean("retry", false);
            maybeShowInterstitial();
        } else if (requestCode == REQUEST_EXTRA_STEPS) {
            handleExtraStepsResult(data);
        }
    }

    /**
     * A missing or zero "amount_consumed_extra" ends the game as a loss. Otherwise the steps are
     * added and play resumes; for example, 30 of 30 steps used plus 5 extra gives a limit of 35
     * and shows 5 remaining.
     */
    private void handleExtraStepsResult(Intent data) {
        Bundle extras = data.getExtras();
        int consumedExtra = 0;
        if (extras != null) {
            consumedExtra = extras.getInt("amount_consumed_extra", 0);
        }

        if (consumedExtra == 0) {
            finishLost();
        } else {
            if (stats.getExtraSteps() == 0) {
                analytics.logNoMoreExtraSteps(levelNumber);
            }
            if (currentLevel != null && currentLevel.hasTime()) {
                analytics.logUseExtraTime(levelNumber);
            }
            analytics.logSpendVirtualCurrency(levelNumber, consumedExtra);
            board.addSteps(consumedExtra);
            onStepsUpdated(lastStepCount);
        }
    }

    /**
     * Quick play sends its size index and levels send their number. The saved quick-play start
     * grid is copied into the static field here for other screens to read.
     */
    private Intent buildFinishIntent(int stepCount, boolean didWin, boolean ranOutOfTime) {
        final Intent i = new Intent(this, GameFinishedActivity.class);
        if (isQuickPlay) {
            i.putExtra("board_size_index", boardSizeIndex);
        } else {
            i.putExtra("level", levelNumber);
        }
        i.putExtra("step_num", stepCount);
        i.putExtra("did_win", didWin);
        i.putExtra("out_of_time", ranOutOfTime);
        lastQuickPlayBoard = board.getLastQuickPlayBoard();
        return i;
    }

    /**
     * The ball order sets the color index each ball floods with and the palette color it shows, so
     * it must match between bindViews, applyColorScheme and onTouch.
     */
    private void bindViews() {
        snackbarParent = findViewById(R.id.snackbar_frame);
        // initialize the game board object
        board = findViewById(R.id.flood_board);
        board.setFloodListener(this);

        stepsWarning = findViewById(R.id.steps_warning_text);

        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);
        timerText = findViewById(R.id.text_timer);

        ballViews = new BallView[6];
        ballViews[0] = findViewById(R.id.ball_blue);
        ballViews[1] = findViewById(R.id.ball_green);
        ballViews[2] = findViewById(R.id.ball_pink);
        ballViews[3] = findViewById(R.id.ball_yellow);
        ballViews[4] = findViewById(R.id.ball_orange);
        ballViews[5] = findViewById(R.id.ball_purple);

        for (int i = 0; i < 6; i++)
        {
            ballViews[i].setOnClickListener(this);
            ballViews[i].setOnTouchListener(this);
        }
    }

    /**
     * Ball i gets palette color i, the same index the board paints for that color.
     */
    private void applyColorScheme(int scheme) {
        colorSchemeIndex = scheme;
        ColorPalette palette = new ColorPalette();
        for (int i = 0; i < 6; i++) {
            ballViews[i].setBallColor(palette.getColor(scheme, i));
        }
        board.setColorScheme(scheme);
    }

    @Override
    public void onClick(View v) {
        // Only the reset button is handled here; ball taps are handled in onTouch.
        if (v.equals(actionButton)) {
            if (isQuickPlay) {
                analytics.logLevelResetQuickplay(boardSizeIndex);
            } else {
                stopCountdown();
                analytics.logLevelReset(levelNumber);
            }
            // A reset is counted as a finished game for interstitials, and the board is then
            // reloaded through refreshBoard.
            maybeShowInterstitial();
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Injection must come before any use of stats, consentManager or the other injected fields
        // below.
        setContentView(R.layout.activity_flood_main);

        ((FloodItApplication) getApplication()).getAppComponent().injectFloodIt(this);

        // initialize ads
        if (consentManager.canRequestAds()) {
            new Thread(this::initAds).start();
        }
        rewardedAds.startConnection();

        bindViews();
        colorSchemeIndex = stats.getColorSchemeIndex();
        applyColorScheme(colorSchemeIndex);

        // conversion
        new com.google.ads.conversiontracking.ConversionPing(this, "0000000000", "AdMobConversionPing").report();

        // other initializations
        boardSizeIndex = stats.getBoardSizeIndex();
        firstResume = true;

        requestNotificationPermission();
    }

    /**
     * The prompt exists only from API 33 onward; both branches launch the same request.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // FCM SDK (and your app) can post notifications.
                Log.d(LOG_TAG, "Notifications allowed, will not prompt user.");
            } else {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                } else {
                    // Directly ask for the permission
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flood, menu);
        if (stats.hasNoAds()) {
            MenuItem item = menu.findItem(R.id.menu_remove_ads);
            if (item != null) {
                item.setEnabled(false);
            }
        }
        // Kept so onExtraStepsClicked can disable the remove-ads item later.
        this.menu = menu;
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountdown();
        rewardedAds.endConnection();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_settings:
                openSettings();
                return true;
            case R.id.about:
                openAbout();
                return true;
            case R.id.menu_remove_ads:
                onExtraStepsClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // CountDownTimer cannot pause, so it is cancelled here and onResume builds a new one from
        // remainingMillis.
        stopCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.logScreenView(this, null, "game_board");
        // The first resume picks the mode and loads the board; later resumes only restart the
        // timer.
        if (firstResume) {
            restoreLevel(getIntent().getExtras());
            firstResume = false;
        }
        if (countdown == null || !countdown.isRunning())
           startCountdown(remainingMillis);
        // Gives the first ball focus so the balls can be used without touch.
        ballViews[0].setFocusableInTouchMode(true);
        ballViews[0].requestFocus();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press clears every ball's animation; the release on a ball floods with that ball's
        // index.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < 6; i++) {
                ballViews[i].clearAnimation();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < 6; i++) {
                if (v.equals(ballViews[i])) {
                    board.flood(i);
                    // Returning false lets the normal click handling run as well.
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Remaining steps are the board's limit minus stepsTaken. The bold range comes from the marker
     * positions in the formatted text before the markers are removed.
     */
    private void updateStepsText(int stepsTaken) {
        if (stepsWarning.getVisibility() == View.VISIBLE) {
            String stepsRemainingText = String.format(getResources()
                    .getString(R.string.msg_steps_remaining), board.getMaxStepsForBoard() - stepsTaken);
            // now replace the markers with bold text
            int boldStartIndex = stepsRemainingText.indexOf("@") - 1;
            int boldEndIndex = stepsRemainingText.lastIndexOf("@") - 1;
            stepsRemainingText = stepsRemainingText.replace("@", "");

            SpannableStringBuilder sb = new SpannableStringBuilder(stepsRemainingText);
            final StyleSpan bold = new StyleSpan(Typeface.BOLD);
            sb.setSpan(bold,
                    boldStartIndex, boldEndIndex,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            stepsWarning.setText(sb);
        }
    }

    /**
     * Formats as m:ss; for example, 75000 ms gives 1 minute and 75 - 60 = 15 seconds, shown as
     * "1:15".
     */
    private void updateTimerText(long millisUntilFinished) {
        timerText.setText(String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
    }

    /**
     * A win on a level stops its timer first. A loss on a timed level goes straight to the finish
     * screen, marked out of time only when no time is left. Any other loss saves the count and
     * offers extra steps.
     */
    @Override
    public void onGameOver(boolean didWin, int stepCount) {
        if (didWin) {
            if (isQuickPlay) {
                finishQuickPlayWin(stepCount);
            } else {
                stopCountdown();
                finishLevelWon(stepCount);
            }
        } else {
            if (currentLevel != null && currentLevel.hasTime()) {
                // the player lost, but there is a time limit for the level
                finishLevelLost(stepCount, remainingMillis == 0);
            } else {
                lastStepCount = stepCount;
                openExtraStepsScreen();
            }
        }
    }

    @Override
    public void onStepsUpdated(int stepCount) {
        updateStepsText(stepCount);
    }

    private void showSnackbar(CharSequence message) {
        Snackbar.make(snackbarParent,
                message,
                Snackbar.LENGTH_LONG).show();
    }

    /**
     * Fewer steps is better, and a tie does not replace the stored best.
     */
    private boolean isNewBest(int best, int current) {
        return best > current;
    }
}
