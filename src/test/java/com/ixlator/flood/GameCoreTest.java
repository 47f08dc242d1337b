/*
 * Drives the game's core classes directly with no activity: LevelProvider reads the bundled
 * levels, FloodBoard is loaded with hand-built grids, LevelGridAdapter is bound to a plain parent,
 * and GamePrefs is written and read back. The board helper attaches the Recorder before loading,
 * so the step count reported by the load itself is captured, and expected lists name every report
 * in order. The stripes grid makes each new colour take exactly four more columns, which keeps
 * step and win counts easy to trace.
 */
package com.ixlator.flood;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game core: levels from res/raw/levels.json, the board's flood rules, and level unlocking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameCoreTest {

    /** Records what the board reports, as FloodItActivity receives it. */
    static class Recorder implements GameCallback {
        /**
         * Every step count the board reports, in order, including the 0 reported when a board is
         * loaded.
         */
        final List<Integer> steps = new ArrayList<>();
        /**
         * Game ends as "won n" or "lost n", where n is the steps used at that moment.
         */
        final List<String> ends = new ArrayList<>();

        public void onStepsUpdated(int s) { steps.add(s); }

        public void onGameOver(boolean won, int s) { ends.add((won ? "won " : "lost ") + s); }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Recorder recorder = new Recorder();

    private FloodBoard board(int[][] cells, int steps) {
        // Built without an attribute set; the listener is set before loadBoard so the load's own
        // report is not missed.
        FloodBoard board = new FloodBoard(app, null);
        board.setFloodListener(recorder);
        board.loadBoard(0, cells, steps);
        return board;
    }

    /** 12x12 board of three stripes, four columns each: colours 0, 1 and 2 from the left. */
    private static int[][] stripes() {
        int[][] cells = new int[12][12];
        // c / 4 gives columns 0 to 3 colour 0, 4 to 7 colour 1 and 8 to 11 colour 2.
        for (int[] row : cells) for (int c = 0; c < 12; c++) row[c] = c / 4;
        return cells;
    }

    @Test
    public void levelsLoadFromTheRawResource() {
        LevelProvider provider = new LevelProvider(app);
        assertTrue(provider.isLoaded());
        assertTrue(provider.getLevelCount() >= 6);
        boolean timed = false, untimed = false;
        for (int i = 1; i <= provider.getLevelCount(); i++) {
            Level level = provider.getLevel(i);
            int side = level.getBoard().length;
            assertTrue(side == 12 || side == 17 || side == 22);
            for (int[] row : level.getBoard()) {
                assertEquals(side, row.length);
                for (int colour : row) assertTrue(colour >= 0 && colour < 6);
            }
            assertTrue(level.hasSteps());
            timed |= level.hasTime();
            untimed |= !level.hasTime();
        }
        assertTrue(timed && untimed);
        // Numbers past the last level give null rather than throwing.
        assertNull(provider.getLevel(provider.getLevelCount() + 1));
    }

    @Test
    public void boardFloodsCountsStepsAndReportsAWinOnItsLastStep() {
        FloodBoard board = board(stripes(), 2);
        // Trace with 2 steps: colour 1 takes columns 0 to 7 at step 1, and colour 2 takes the rest
        // at step 2, the last step, so it is a win.
        board.flood(1);
        board.flood(1); // the same colour again costs no step
        board.flood(2);
        assertEquals(Arrays.asList(0, 1, 2), recorder.steps);
        assertEquals(Arrays.asList("won 2"), recorder.ends);
        board.flood(0); // a settled board ignores input
        assertEquals(2, board.getCurrentStepsUsed());
    }

    @Test
    public void boardReportsALossAndPlayResumesWithExtraSteps() {
        FloodBoard board = board(stripes(), 1);
        // With 1 step, colour 1 uses it and leaves columns 8 to 11 apart, so the board reports a
        // loss.
        board.flood(1);
        board.flood(2); // ignored after the loss
        assertEquals(Arrays.asList("lost 1"), recorder.ends);
        // One added step raises the limit to 2 and lets the lost board accept input again.
        board.addSteps(1);
        board.flood(2);
        assertEquals(Arrays.asList("lost 1", "won 2"), recorder.ends);
        assertEquals(2, board.getMaxStepsForBoard());
    }

    @Test
    public void floodFollowsPathsUpAndLeftButNotDiagonally() {
        // Background 2; a colour-1 path runs right along row 0, down column 11, left along row 11,
        // up column 0 and right along row 2. Cell (1,1) is colour 0, touching the corner only
        // diagonally.
        int[][] cells = new int[12][12];
        for (int[] row : cells) Arrays.fill(row, 2);
        for (int i = 0; i < 12; i++) {
            cells[0][i] = 1;
            cells[i][11] = 1;
            cells[11][i] = 1;
        }
        for (int i = 2; i < 12; i++) cells[i][0] = 1;
        for (int i = 0; i < 9; i++) cells[2][i] = 1;
        cells[0][0] = 0;
        cells[1][1] = 0;
        // The corner region starts as the single colour-0 cell. Reaching row 2 of the path needs
        // the flood to run left along row 11 and up column 0, so a fill going only right or down
        // would miss it; the third flood takes (1,1) and wins with 3 of 5 steps.
        FloodBoard board = board(cells, 5);
        board.flood(1); // takes the whole path
        board.flood(2); // takes the background; (1,1) is left
        assertTrue(recorder.ends.isEmpty());
        board.flood(0);
        assertEquals(Arrays.asList("won 3"), recorder.ends);
    }

    @Test
    public void quickPlayUsesTheSizeTablesAndReplaysItsBoardAfterALevel() {
        FloodBoard board = new FloodBoard(app, null);
        // With these arguments the deal is 17 cells a side with 30 steps.
        board.startNewBoard(1, 0);
        int[][] quick = board.getLastQuickPlayBoard();
        assertEquals(17, quick.length);
        assertEquals(30, board.getMaxStepsForBoard());
        int[][] saved = new int[17][];
        // A deep copy, so the later check proves the kept board was neither replaced nor changed.
        for (int i = 0; i < 17; i++) saved[i] = quick[i].clone();
        board.loadBoard(0, stripes(), 7); // a level leaves the quick play backup alone
        assertEquals(7, board.getMaxStepsForBoard());
        board.restartQuickPlay();
        // Restarting reuses the very same array, with its cells as dealt and the step count back
        // at 0.
        assertSame(quick, board.getLastQuickPlayBoard());
        assertArrayEquals(saved, board.getLastQuickPlayBoard());
        assertEquals(30, board.getMaxStepsForBoard());
        assertEquals(0, board.getCurrentStepsUsed());
    }

    @Test
    public void levelGridLocksLevelsAboveTheLastUnlockedOne() {
        GamePrefs prefs = new GamePrefs(app);
        List<Integer> picked = new ArrayList<>();
        // Fresh prefs leave only level 1 unlocked, and 7 levels at four per row need 2 rows.
        LevelGridAdapter adapter = new LevelGridAdapter(7, prefs.getLastLevelAvailable(), picked::add);
        assertEquals(2, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(app);
        LevelGridAdapter.LevelRowHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        Button one = first.row.findViewById(R.id.button_1);
        Button two = first.row.findViewById(R.id.button_2);
        assertTrue(one.isEnabled());
        assertFalse(two.isEnabled());
        one.performClick();
        // Clicking the locked button reports nothing, so only level 1 is picked.
        two.performClick();
        assertEquals(Arrays.asList(1), picked);

        prefs.setLastLevelAvailable(2);
        adapter = new LevelGridAdapter(7, prefs.getLastLevelAvailable(), picked::add);
        LevelGridAdapter.LevelRowHolder last = adapter.onCreateViewHolder(parent, 0);
        // Row 1 holds levels 5 to 8: button_3 is level 7, and button_4 would be level 8, past the
        // count, so it is hidden.
        adapter.onBindViewHolder(last, 1);
        assertEquals("7", ((Button) last.row.findViewById(R.id.button_3)).getText().toString());
        assertEquals(View.INVISIBLE, last.row.findViewById(R.id.button_4).getVisibility());
        // The row of locked and hidden levels is recycled for unlocked ones.
        adapter.onBindViewHolder(last, 0);
        Button recycled = last.row.findViewById(R.id.button_2);
        // Rebinding must restore enabled state, full alpha and visibility, or a recycled row would
        // keep the locked and hidden look.
        assertTrue(recycled.isEnabled());
        assertEquals(1f, recycled.getAlpha(), 0f);
        assertEquals(View.VISIBLE, last.row.findViewById(R.id.button_4).getVisibility());
        recycled.performClick();
        assertEquals(Arrays.asList(1, 2), picked);
    }

    @Test
    public void resettingStatsKeepsExtraStepsAndUnlockedLevels() {
        GamePrefs prefs = new GamePrefs(app);
        prefs.setGamesWon(2, 4);
        prefs.setGamesLost(0, 3);
        prefs.setBestBoard(1, 18);
        prefs.setLastLevelAvailable(5);
        prefs.addExtraSteps(3);
        prefs.addExtraSteps(5);
        // The reset clears wins, losses and best boards, which read back as Integer.MAX_VALUE, but
        // keeps the unlocked level and the 3 + 5 = 8 extra steps.
        prefs.resetStats();
        assertEquals(0, prefs.getGamesWon(2));
        assertEquals(0, prefs.getGamesLost(0));
        assertEquals(Integer.MAX_VALUE, prefs.getBestBoard(1));
        assertEquals(5, prefs.getLastLevelAvailable());
        assertEquals(8, prefs.getExtraSteps());
    }
}
