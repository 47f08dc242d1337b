/*
 * Runs the user's flows through real screens under Robolectric: fromMenu starts the launcher and
 * presses a button, follow builds the screen the previous one started from the very intent it
 * sent, and back returns a finished screen's result code and data to its opener. Preferences are
 * written before a screen is built so that it reads them on creation. Board helpers keep a model
 * of the flood, so playToWin can choose each tap on a known board and stay in step with the game,
 * while playToLose taps until the game opens another screen. Native graphics mode lets ballColor
 * read drawn pixels.
 */
package com.ixlator.flood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The user's flows, from the launcher's buttons through the screens they open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameFlowTest {
    /**
     * Indexed by colour number 0 to 5, so tapBall and ballColor take the same colour numbers the
     * board uses.
     */
    private static final int[] BALLS = {R.id.ball_blue, R.id.ball_green, R.id.ball_pink,
            R.id.ball_yellow, R.id.ball_orange, R.id.ball_purple};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shares storage with the screens' stats, so values written here before a screen starts are
     * the ones it reads.
     */
    private final GamePrefs prefs = new GamePrefs(app);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher screen, presses one of its buttons and opens the screen it asks for. */
    private static <T extends Activity> T fromMenu(int button, Class<T> screen) {
        // setup() takes the launcher through create, start and resume so its buttons respond to
        // clicks.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(button).performClick();
        return follow(menu, screen);
    }

    /** Opens the screen that {@code from} started, with its intent, as Android would. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Consumes the started intent so each screen is followed once; a different class fails
        // here rather than later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the same intent so its extras reach the new screen.
        T next = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        // The game asks for the notification permission on its first start; the prompt is dismissed.
        Intent prompt = shadowOf(next).peekNextStartedActivity();
        // The permission request is removed from the queue so later peeks and follows see the next
        // real screen; playToLose, for one, would otherwise stop before its first tap.
        if (prompt != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(prompt.getAction())) {
            shadowOf(next).getNextStartedActivity();
        }
        return next;
    }

    /** Hands the result of a screen that has finished back to the one that opened it. */
    private static void back(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        // Delivers the result with the finished screen's own intent as the request.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    private static void tapBall(Activity game, int color) {
        View ball = game.findViewById(BALLS[color]);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time, at (1,1) inside the ball, make one tap.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The colour a player sees in the middle of a ball. */
    private static int ballColor(Activity game, int color) {
        View ball = game.findViewById(BALLS[color]);
        // Needs the ball laid out: a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(ball.getWidth(), ball.getHeight(), Bitmap.Config.ARGB_8888);
        ball.draw(new Canvas(bitmap));
        // The centre pixel as an ARGB int, compared directly with a palette colour.
        return bitmap.getPixel(ball.getWidth() / 2, ball.getHeight() / 2);
    }

    private static FloodBoard board(Activity game) {
        return game.findViewById(R.id.flood_board);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String stat(Activity screen, int row, int column) {
        // The row is looked up first because the column ids repeat in every row.
        return ((TextView) screen.findViewById(row).findViewById(column)).getText().toString();
    }

    /** A copy of the board in which the corner's region has taken {@code color}. */
    private static int[][] flood(int[][] b, int color) {
        int[][] out = new int[b.length][];
        for (int i = 0; i < b.length; i++) {
            // Rows are cloned so the caller's board is never changed.
            out[i] = b[i].clone();
        }
        Deque<int[]> todo = new ArrayDeque<>();
        todo.push(new int[]{0, 0});
        // -1 marks a visited cell; no board colour takes that value, so each cell is pushed at
        // most once.
        out[0][0] = -1;
        while (!todo.isEmpty()) {
            int[] p = todo.pop();
            for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                int i = p[0] + d[0], j = p[1] + d[1];
                // Compares with the original corner colour in b because cells of out are
                // overwritten as they are marked; only b.length bounds j, so boards must be
                // square.
                if (i >= 0 && j >= 0 && i < b.length && j < b.length && out[i][j] == b[0][0]) {
                    out[i][j] = -1;
                    todo.push(new int[]{i, j});
                }
            }
        }
        for (int[] row : out) {
            for (int j = 0; j < row.length; j++) {
                row[j] = row[j] == -1 ? color : row[j];
            }
        }
        return out;
    }

    /** Cells joined to the top-left corner by its colour. */
    private static int flooded(int[][] b) {
        // Floods with -2, which no real colour equals, and counts those cells; on the banded board
        // below, the cells with i + j under 12 give 78.
        return (int) Arrays.stream(flood(b, -2)).flatMapToInt(Arrays::stream)
                .filter(c -> c == -2).count();
    }

    /** Plays a known board to the end by tapping, each time, the colour that floods most cells. */
    private static void playToWin(Activity game, int[][] b) {
        while (flooded(b) < b.length * b.length) {
            int best = -1;
            for (int c = 0; c < 6; c++) {
                // The corner's own colour is skipped because it floods nothing, and a later colour
                // replaces best only with strictly more cells, so ties keep the lower colour.
                if (c != b[0][0] && (best < 0 || flooded(flood(b, c)) > flooded(flood(b, best)))) {
                    best = c;
                }
            }
            // Model and game take the same colour in the same order, so the model mirrors the
            // board after every tap.
            b = flood(b, best);
            tapBall(game, best);
        }
    }

    /** Taps two colours in turn until the board runs out of steps and the game opens the shop. */
    private static void playToLose(Activity game) {
        // At most 100 taps alternating colours 0 and 1, so no two in a row repeat, stopping once
        // the game has started another screen.
        for (int i = 0; i < 100 && shadowOf(game).peekNextStartedActivity() == null; i++) {
            tapBall(game, i % 2);
        }
        assertEquals(board(game).getMaxStepsForBoard(), board(game).getCurrentStepsUsed());
    }

    private static void awaitStore(BillingManager billing) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s, for the store connection that
        // finishes off the main thread.
        for (int i = 0; i < 500 && !billing.isReady(); i++) {
            Thread.sleep(10);
        }
        assertTrue(billing.isReady());
    }

    private static boolean shows(View view, String text) {
        // Searches the view tree depth first for a TextView with exactly this text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void quickPlayWinRecordsStatsAndShowsThemOnTheFinishScreen() {
        // Stored before the menu starts, so the game deals a 17-cell board and paints balls in
        // scheme 2.
        prefs.setBoardSizeIndex(1);
        prefs.setColorSchemeIndex(2);
        FloodItActivity game = fromMenu(R.id.quick_button, FloodItActivity.class);
        assertEquals(17, board(game).getLastQuickPlayBoard().length);
        assertEquals(new ColorPalette().getColor(2, 5), ballColor(game, 5));

        // The random board is swapped for a known one of the same size that two taps flood.
        int[][] bands = new int[17][17];
        for (int i = 0; i < 17; i++) {
            for (int j = 0; j < 17; j++) {
                // (i + j) / 12 gives three diagonal bands 0, 1 and 2; greedy play floods band 1
                // then band 2, two taps.
                bands[i][j] = (i + j) / 12;
            }
        }
        board(game).loadBoard(2, bands, -1);
        playToWin(game, bands);

        // The win counts for size index 1, and its best is the 2 steps taken.
        assertEquals(1, game.stats.getGamesWon(1));
        assertEquals(2, game.stats.getBestBoard(1));
        GameFinishedActivity done = follow(game, GameFinishedActivity.class);
        assertEquals(app.getString(R.string.game_finished_title_won), text(done, R.id.title_text));
        assertEquals("1", text(done, R.id.games_won_label));
        assertEquals("2", text(done, R.id.best_steps_label));
    }

    @Test
    public void lossOpensTheShopAndDecliningRecordsItThenARetryReplaysTheBoardOnce() {
        FloodItActivity game = fromMenu(R.id.quick_button, FloodItActivity.class);
        // Kept to prove that the retry replays this very board.
        int[][] played = board(game).getLastQuickPlayBoard();
        playToLose(game);
        ExtraStepsActivity shop = follow(game, ExtraStepsActivity.class);
        shop.findViewById(R.id.closeExtraSteps).performClick();
        back(game, shop);

        assertEquals(1, game.stats.getGamesLost(0));
        Intent finish = shadowOf(game).getNextStartedActivity();
        assertEquals(GameFinishedActivity.class.getName(), finish.getComponent().getClassName());
        // Defaults to true, so a missing extra fails the check just as a win would.
        assertFalse(finish.getBooleanExtra("did_win", true));

        GameFinishedActivity done = Robolectric.buildActivity(GameFinishedActivity.class, finish).setup().get();
        done.findViewById(R.id.replay_button).performClick();
        back(game, done);
        assertSame(played, board(game).getLastQuickPlayBoard());
        assertEquals(0, board(game).getCurrentStepsUsed());
        // A new size afterwards deals a new board of that size.
        shadowOf(game).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = follow(game, SettingsActivity.class);
        settings.findViewById(R.id.large_size_button).performClick();
        shadowOf(settings).clickMenuItem(android.R.id.home);
        back(game, settings);
        // Choosing the large size deals a new 22-cell board once the game gets the settings
        // result.
        assertEquals(22, board(game).getLastQuickPlayBoard().length);
    }

    @Test
    public void shopAddsTheSelectedExtraStepsToTheLostBoard() {
        FloodItActivity game = fromMenu(R.id.quick_button, FloodItActivity.class);
        assertEquals(3, game.stats.getExtraSteps());
        playToLose(game);
        ExtraStepsActivity shop = follow(game, ExtraStepsActivity.class);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.adjustExtraSteps).getVisibility());
        shop.findViewById(R.id.plus).performClick();
        shop.findViewById(R.id.plus).performClick();
        // Two presses of plus select 2 of the 3 extra steps before using them.
        shop.findViewById(R.id.usesteps).performClick();
        back(game, shop);

        assertEquals(1, game.stats.getExtraSteps());
        // The limit of 22 grows by the 2 selected steps, leaving 1 extra step in store.
        assertEquals(22 + 2, board(game).getMaxStepsForBoard());
        tapBall(game, 2);
        // One more tap now uses step 23 of the 24.
        assertEquals(23, board(game).getCurrentStepsUsed());
    }

    @Test
    public void shopListsPacksWithPricesWhenNoExtraStepsAreLeft() throws Exception {
        FloodItActivity game = fromMenu(R.id.quick_button, FloodItActivity.class);
        // The store must be connected before the loss so the shop can show pack prices.
        awaitStore(game.rewardedAds);
        // Adding the negative of the current total leaves 0 extra steps, so the shop offers packs
        // instead.
        game.stats.addExtraSteps(-game.stats.getExtraSteps());
        playToLose(game);
        ExtraStepsActivity shop = follow(game, ExtraStepsActivity.class);

        assertEquals(View.VISIBLE, shop.findViewById(R.id.buyMaterial).getVisibility());
        int[] rows = {R.id.row1, R.id.row2, R.id.row3};
        String[] steps = {"+3 steps", "+8 steps", "+20 steps"};
        for (int k = 0; k < 3; k++) {
            View row = shop.findViewById(rows[k]);
            assertEquals(steps[k], ((TextView) row.findViewById(R.id.packextrasteps)).getText().toString());
            assertFalse(((TextView) row.findViewById(R.id.packprice)).getText().toString().isEmpty());
        }
    }

    @Test
    public void resetStartsANewBoardAndShowsAnInterstitialAtTheRemoteFrequency() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // A frequency of 2 puts the interstitial on the second reset.
        config.putServerValue("interstitial_ad_frequency", 2);
        try {
            FloodItActivity game = fromMenu(R.id.quick_button, FloodItActivity.class);
            int[][] first = board(game).getLastQuickPlayBoard();
            // (first[0][0] + 1) % 6 always differs from the corner colour, so this tap uses a step
            // that the reset must clear.
            tapBall(game, (first[0][0] + 1) % 6);
            game.findViewById(R.id.action_button).performClick();
            // The reset deals a new array rather than restarting the old one.
            assertNotSame(first, board(game).getLastQuickPlayBoard());
            assertEquals(0, board(game).getCurrentStepsUsed());
            assertTrue(ShadowLog.getLogsForTag("FloodItFishfood").stream()
                    .noneMatch(log -> log.msg.equals("Interstitial ad impression")));

            game.findViewById(R.id.action_button).performClick();
            assertTrue(ShadowLog.getLogsForTag("FloodItFishfood").stream()
                    .anyMatch(log -> log.msg.equals("Interstitial ad impression")));
        } finally {
            // Put the server back as the app ships, for tests that share this process.
            config.putServerValue("interstitial_ad_frequency", 3);
            // pushUpdate and idle make the restored value take effect before the next test.
            config.pushUpdate();
            idle();
        }
    }

    @Test
    public void progressiveLevelWinUnlocksAndPlaysTheNextLevel() {
        LevelSelectionActivity select = fromMenu(R.id.progressive_button, LevelSelectionActivity.class);
        View row = ((RecyclerView) select.findViewById(R.id.levels_list)).getChildAt(0);
        View locked = row.findViewById(R.id.button_2);
        assertFalse(locked.isEnabled());
        // Locked levels are disabled and drawn at half alpha.
        assertEquals(0.5f, locked.getAlpha(), 0f);
        row.findViewById(R.id.button_1).performClick();

        FloodItActivity game = follow(select, FloodItActivity.class);
        Level level = game.levelProvider.getLevel(1);
        assertEquals(level.getSteps(), board(game).getMaxStepsForBoard());
        // Level 1 shows the steps warning and has no timer.
        assertEquals(View.VISIBLE, game.findViewById(R.id.steps_warning_text).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.text_timer).getVisibility());
        playToWin(game, level.getBoard());

        assertEquals(2, game.stats.getLastLevelAvailable());
        GameFinishedActivity done = follow(game, GameFinishedActivity.class);
        assertEquals(app.getString(R.string.button_next_level), text(done, R.id.primary_button));
        done.findViewById(R.id.primary_button).performClick();
        back(game, done);
        // The next-level button loads level 2 with its own step limit.
        assertEquals(game.levelProvider.getLevel(2).getSteps(), board(game).getMaxStepsForBoard());
    }

    @Test
    public void timedLevelEndsWhenTimeRunsOut() {
        LevelProvider levels = new LevelProvider(app);
        int timed = 1;
        // Relies on the levels holding at least one timed level.
        while (!levels.getLevel(timed).hasTime()) {
            timed++;
        }
        prefs.setLastLevelAvailable(timed);
        LevelSelectionActivity select = fromMenu(R.id.progressive_button, LevelSelectionActivity.class);
        RecyclerView list = select.findViewById(R.id.levels_list);
        int[] buttons = {R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4};
        // Four levels per row, so level 6, for example, is row 1, button_2.
        list.getChildAt((timed - 1) / 4).findViewById(buttons[(timed - 1) % 4]).performClick();

        FloodItActivity game = follow(select, FloodItActivity.class);
        assertEquals(View.VISIBLE, game.findViewById(R.id.text_timer).getVisibility());
        // Advances the main looper's clock by the level's time plus a second so the timer runs
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(levels.getLevel(timed).getTime() + 1000));

        assertEquals("0:00", text(game, R.id.text_timer));
        GameFinishedActivity done = follow(game, GameFinishedActivity.class);
        assertEquals(app.getString(R.string.game_finished_message_lost_time), text(done, R.id.message_text));
    }

    @Test
    public void settingsChangeSizeSchemeAndAnalyticsAndShowTheNativeAd() {
        FloodItActivity game = fromMenu(R.id.quick_button, FloodItActivity.class);
        shadowOf(game).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = follow(game, SettingsActivity.class);
        // Opening settings already fills the native ad frame.
        assertNotNull(settings.findViewById(R.id.native_ad_frame).findViewById(R.id.ad_headline));

        settings.findViewById(R.id.large_size_button).performClick();
        settings.findViewById(R.id.teal_color_scheme_button).performClick();
        settings.findViewById(R.id.analytics_switch).performClick();
        shadowOf(settings).clickMenuItem(android.R.id.home);
        back(game, settings);

        assertEquals(22, board(game).getLastQuickPlayBoard().length);
        assertEquals(2, game.stats.getBoardSizeIndex());
        assertEquals(6, game.stats.getColorSchemeIndex());
        assertEquals(new ColorPalette().getColor(6, 5), ballColor(game, 5));
        assertFalse(game.stats.isAnalyticsEnabled());
    }

    @Test
    public void settingsOfferPrivacyOptionsOnlyWhenRequiredAndReloadTheNativeAdAfterTheForm() {
        FloodItActivity game = fromMenu(R.id.quick_button, FloodItActivity.class);
        shadowOf(game).clickMenuItem(R.id.menu_settings);
        SettingsActivity settings = follow(game, SettingsActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.privacy_options_button).getVisibility());

        // The flag is set, then settings are opened again so the new requirement is read on
        // creation.
        com.google.android.ump.UserMessagingPlatform.setPrivacyOptionsRequired(settings, true);
        shadowOf(game).clickMenuItem(R.id.menu_settings);
        settings = follow(game, SettingsActivity.class);
        View button = settings.findViewById(R.id.privacy_options_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        ViewGroup frame = settings.findViewById(R.id.native_ad_frame);
        View shownAd = frame.getChildAt(0);
        button.performClick();
        assertEquals(1, frame.getChildCount());
        // Finishing the privacy form replaces the shown native ad with a new view, still the
        // frame's only child.
        assertNotSame(shownAd, frame.getChildAt(0));
    }

    @Test
    public void statsScreenListsCountsPerSizeAndResetsAfterConfirmation() {
        prefs.setGamesWon(0, 2);
        prefs.setGamesLost(0, 1);
        prefs.setBestBoard(0, 15);
        prefs.setGamesWon(2, 4);
        FloodItActivity game = fromMenu(R.id.quick_button, FloodItActivity.class);
        shadowOf(game).clickMenuItem(R.id.about);
        AboutActivity stats = follow(game, AboutActivity.class);
        assertEquals("2", stat(stats, R.id.rowWins, R.id.level1statValue));
        assertEquals("1", stat(stats, R.id.rowLosses, R.id.level1statValue));
        assertEquals("15", stat(stats, R.id.rowBestTime, R.id.level1statValue));
        assertEquals("0", stat(stats, R.id.rowWins, R.id.level2statValue));
        assertEquals("4", stat(stats, R.id.rowWins, R.id.level3statValue));
        // 2 wins and 1 loss give 2 / 3, shown as 66%, so the rate is truncated rather than
        // rounded.
        assertEquals("66%", stat(stats, R.id.rowWinPercentage, R.id.level1statValue));

        stats.findViewById(R.id.reset).performClick();
        // The reset waits for confirmation; only the positive button applies it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0", stat(stats, R.id.rowWins, R.id.level3statValue));
        assertEquals(0, prefs.getGamesWon(2));
        assertEquals(Integer.MAX_VALUE, prefs.getBestBoard(0));
        // Leaving by the action bar keeps the result that tells the finish screen of the reset.
        shadowOf(stats).clickMenuItem(android.R.id.home);
        assertEquals(12345, shadowOf(stats).getResultCode());
    }

    @Test
    public void removeAdsAnswersUnpaidUnlessAPurchaseIsLetThrough() throws Exception {
        FloodItActivity game = fromMenu(R.id.quick_button, FloodItActivity.class);
        awaitStore(game.rewardedAds);
        shadowOf(game).clickMenuItem(R.id.menu_remove_ads);
        assertFalse(game.stats.hasNoAds());
        game.findViewById(R.id.action_button).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.banner).getVisibility());

        BillingClient.letNextPurchaseThrough();
        shadowOf(game).clickMenuItem(R.id.menu_remove_ads);
        // A let-through purchase sets noAds, and the next reset hides the banner.
        assertTrue(game.stats.hasNoAds());
        game.findViewById(R.id.action_button).performClick();
        assertEquals(View.GONE, game.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void removeAdsIsUnavailableWhileTheStoreListsNothing() {
        FloodItActivity game = fromMenu(R.id.quick_button, FloodItActivity.class);
        // With the store connection closed, the store has listed nothing to buy.
        game.rewardedAds.endConnection();
        shadowOf(game).clickMenuItem(R.id.menu_remove_ads);
        // Lets the posted message appear before the view tree is searched.
        idle();
        assertTrue(shows(game.getWindow().getDecorView(), app.getString(R.string.msg_noads_unavailable)));
    }
}
