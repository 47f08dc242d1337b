/*
 * Gson-mapped level definition holding a board grid, a step limit and a time limit. The getters
 * turn the raw stored numbers into limits and has-limit checks.
 */
package com.ixlator.flood;

public class Level {

    @com.google.gson.annotations.SerializedName("board")
    private int[][] board;
    @com.google.gson.annotations.SerializedName("steps")
    private int steps;
    @com.google.gson.annotations.SerializedName("time")
    private long time;

    public int[][] getBoard() {
        return board;
    }

    // A negative step count means the level has no step limit.
    public int getSteps() {
        // For example, steps = -1 gives Integer.MAX_VALUE, while steps = 0 gives 0.
        return steps < 0 ? Integer.MAX_VALUE : steps;
    }

    public long getTime() {
        return time;
    }

    public boolean hasSteps() {
        // Zero counts as no step limit here, even though getSteps returns 0 for it.
        return steps > 0;
    }

    public boolean hasTime() {
        return time > 0;
    }
}
