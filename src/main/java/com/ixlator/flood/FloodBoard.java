/*
 * Draws and plays a square Flood-It grid as an Android view. setupBoard builds a random grid of
 * color indices or copies a given one, then floods once from the top-left cell. Each later flood
 * call grows the connected top-left region by one chosen color, counts a step, repaints, and
 * reports steps and win or loss to the GameCallback listener. Two grids are kept: board holds the
 * colors that onDraw paints, and workBoard holds the same colors with the flooded region marked,
 * so each move only extends that region. Each randomly generated grid is also saved so
 * restartQuickPlay can replay it.
 */
package com.ixlator.flood;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * FloodBoard represents a Flood-It board.
 */
public class FloodBoard extends View {
    // coordinates and colors
    // board representation: board[line][column]
    // FILL_COLOR is the color used internally
    // while coloring the neighborhood
    private static final int FILL_COLOR = -1;
    // marks cells already reached by the current fill
    private static final int REACHED_COLOR = -2;
    /**
     * Reused for every cell in onDraw; only its color changes between cells.
     */
    private final Paint paint = new Paint();
    /**
     * Color indices from 0 up to below getColorsPerScheme, indexed board[line][column]; this is
     * the grid onDraw paints.
     */
    private int[][] board;
    /**
     * Mirror of board where the flooded region stays marked as FILL_COLOR between moves, so the
     * next flood starts from the whole region at once.
     */
    private int[][] workBoard;
    private int boardSize = FloodBoard.BOARD_SIZES[0];
    /**
     * Color of the previous flood; choosing it again is ignored and costs no step. -1 matches no
     * color index, so any first color is accepted.
     */
    private int lastColor = -1;

    // flags
    private boolean boardSettled; // is the game over?

    // game params
    private int maxSteps;
    /**
     * Starts at -1 so the setup flood from board[0][0] brings it to 0; the player's first move
     * makes it 1.
     */
    private int stepsUsed;
    private int sizeIndex = 0;
    private int colorScheme;

    // board legend
    private static final int[] STEP_LIMITS = new int[]{22, 30, 36};
    private static final int[] BOARD_SIZES = new int[]{12, 17, 22};

    // the board in the beginning of the quick play
    private int[][] quickPlayBoard;

    private ColorPalette colorPalette;

    // listeners
    private GameCallback floodListener;

    public FloodBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        startNewBoard(0, colorScheme);
    }

    /**
     * Clones the outer array and then each row, so both grids own their rows and later moves never
     * write into the caller's array, such as the saved quick-play grid.
     */
    private void copyBoard(int[][] oldBoard) {
        this.board = oldBoard.clone();
        this.workBoard = oldBoard.clone();
        for (int l = 0; l < board.length; l++) {
            board[l] = board[l].clone();
            workBoard[l] = workBoard[l].clone();
        }
    }

    /**
     * A maxSteps of zero or less falls back to the limit for the size; for example, index 0 gives
     * a 12x12 grid with 22 steps. With board null, a random grid is made and saved for quick-play
     * restarts; otherwise the given grid is copied. The closing flood joins the top-left cell's
     * same-colored neighbors before the player moves.
     */
    private void setupBoard(int index, int colorScheme, int[][] board, int maxSteps) {
        sizeIndex = index;
        this.colorScheme = colorScheme;
        boardSize = BOARD_SIZES[sizeIndex];
        if (maxSteps > 0)
            this.maxSteps = maxSteps;
        else
            this.maxSteps = STEP_LIMITS[sizeIndex];
        boardSettled = false;
        // These are reset before the flood at the end, so that call is neither blocked by an
        // earlier game nor counted as a move.
        stepsUsed = -1;
        lastColor = -1;
        colorPalette = new ColorPalette();

        if (board != null) {
            copyBoard(board);
        } else {
            this.board = new int[boardSize][boardSize];
            this.workBoard = new int[boardSize][boardSize];
            Random generator = new Random();
            for (int l = 0; l < boardSize; l++) {
                for (int c = 0; c < boardSize; c++) {
                    this.board[l][c] = generator.nextInt(colorPalette.getColorsPerScheme());
                    this.workBoard[l][c] = this.board[l][c];
                }
            }
            backupQuickPlayBoard();
        }
        flood(this.board[0][0]);
    }

    /**
     * Clears boardSettled so flood accepts moves again after a loss on steps; the raised limit is
     * checked from the next move on.
     */
    public void addSteps(int extra) {
        maxSteps += extra;
        boardSettled = false;
    }

    /**
     * Ignored once the game is settled or when color repeats the last one. Otherwise the step
     * counts, the marked region grows by adjacent cells of the chosen color, and the grown region
     * is painted into board. On a 12x12 grid, a region of all 144 cells wins. Otherwise, stepsUsed
     * reaching maxSteps loses. Only these two outcomes settle the board.
     */
    public synchronized void flood(int color) {
        if (boardSettled || lastColor == color) {
            return;
        }
        int i, j;

        stepsUsed++;
        lastColor = color;
        // Seeds the sweep; on the setup call this marks the single start cell, and later the cell
        // already holds FILL_COLOR.
        workBoard[0][0] = FILL_COLOR;

        // a simple flood algorithm implementation
        boolean continueChecking;
        // Full sweeps repeat until one finds no FILL_COLOR cell. Each cell goes color ->
        // FILL_COLOR -> REACHED_COLOR at most once, so this ends. Only cells equal to the
        // new color join.
        do {
            continueChecking = false;
            for (i = 0; i < boardSize; i++) {
                for (j = 0; j < boardSize; j++) {
                    if (workBoard[i][j] == FILL_COLOR) {
                        // Marked as reached first, so this cell is never expanded again in this
                        // move.
                        workBoard[i][j] = REACHED_COLOR;
                        // check neighboring cells
                        if (i + 1 < boardSize && workBoard[i + 1][j] == color) {
                            workBoard[i + 1][j] = FILL_COLOR;
                        }
                        if (i > 0 && workBoard[i - 1][j] == color) {
                            workBoard[i - 1][j] = FILL_COLOR;
                        }
                        if (j + 1 < boardSize && workBoard[i][j + 1] == color) {
                            workBoard[i][j + 1] = FILL_COLOR;
                        }
                        if (j > 0 && workBoard[i][j - 1] == color) {
                            workBoard[i][j - 1] = FILL_COLOR;
                        }
                        // Any expansion forces another full sweep, because neighbors above or to
                        // the left were marked after the sweep had already passed them.
                        continueChecking = true;
                    }
                }
            }
        }
        while (continueChecking);

        // in the end, remap the filled cells to the color to be filled
        // and count them
        int cellsFilled = 0;
        // Turns the whole region back to FILL_COLOR so the next move starts from it, and writes
        // the real color into board; cellsFilled counts the whole region, not only the cells new
        // to it.
        for (i = 0; i < boardSize; i++) {
            for (j = 0; j < boardSize; j++) {
                if (workBoard[i][j] == REACHED_COLOR) {
                    workBoard[i][j] = FILL_COLOR;
                    cellsFilled++;
                    board[i][j] = color;
                }
            }
        }

        // Schedules onDraw so the new colors appear.
        invalidate();

        if (floodListener != null) {
            // Sent on every counted move, before the game-over check.
            floodListener.onStepsUpdated(stepsUsed);
        }
        // check for game over conditions
        if (cellsFilled == boardSize * boardSize) {
            // game won!
            if (floodListener != null) {
                floodListener.onGameOver(true, stepsUsed);
            }
        } else if (maxSteps == stepsUsed) {
            // game lost!
            if (floodListener != null) {
                floodListener.onGameOver(false, stepsUsed);
            }
        } else {
            // The game goes on, so boardSettled stays false.
            return;
        }
        boardSettled = true;
    }

    /**
     * Clones row by row, so later moves on board do not alter the backup.
     */
    protected void backupQuickPlayBoard() {
        quickPlayBoard = board.clone();
        for (int i = 0; i < quickPlayBoard.length; i++) {
            quickPlayBoard[i] = quickPlayBoard[i].clone();
        }
    }

    public void startNewBoard(int sizeIndex, int colorScheme) {
        setupBoard(sizeIndex, colorScheme, null, -1);
    }

    public void loadBoard(int colorScheme, int[][] board, int steps) {
        setupBoard(boardSizeIndex(board), colorScheme, board, steps);
    }

    /**
     * Maps a grid's side length to its index in BOARD_SIZES; for example, 17 gives 1, and an
     * unknown size such as 15 falls back to 0.
     */
    protected int boardSizeIndex(int[][] board) {
        for (int i = 0; i < BOARD_SIZES.length; i++) {
            if (BOARD_SIZES[i] == board.length) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Replays the saved start grid with its size's default limit, since -1 selects STEP_LIMITS.
     * The grid is copied and the backup is not replaced, so repeated restarts give the same grid.
     */
    public void restartQuickPlay() {
        loadBoard(colorScheme, quickPlayBoard, -1);
    }

    public int getCurrentStepsUsed() {
        return stepsUsed;
    }

    public int[][] getLastQuickPlayBoard() {
        return quickPlayBoard;
    }

    public int getMaxStepsForBoard() {
        return maxSteps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fits the grid into the largest square the view holds, centered horizontally. For
        // example, a 1200x1080 view with 12 cells gives squareSide 1080, cellSize 90 and
        // horizInset 60.
        float squareSide = Math.min(getWidth(), getHeight());
        float cellSize = squareSide / boardSize;
        float horizInset = (getWidth() - squareSide) / 2;
        RectF square = new RectF(horizInset, 0, cellSize + horizInset, cellSize);

        for (int i = 0; i < boardSize; i++) {
            for (int j = 0; j < boardSize; j++) {
                paint.setColor(colorPalette.getColor(colorScheme, board[i][j]));
                canvas.drawRect(square, paint);
                square.offset(cellSize, 0);
            }
            // After a row, the rect's left edge sits past the last cell; these two calls move it
            // down one cell and back to horizInset.
            square.offset(horizInset, cellSize);
            square.offsetTo(horizInset, square.top);
        }
    }

    /**
     * Only repaints; the cells keep their color indices, so a new scheme just maps them to other
     * colors.
     */
    public void setColorScheme(int scheme) {
        colorScheme = scheme;
        invalidate();
    }

    /**
     * Sets the listener for flood actions on this FloodBoard.
     *
     * @param listener the listener. Null to disable notifications.
     */
    public void setFloodListener(GameCallback listener) {
        this.floodListener = listener;
    }
}
