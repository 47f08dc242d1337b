/*
 * Gson-mapped container for the "levels" array of progressive mode. getLevel turns 1-based level
 * numbers into array slots.
 */
package com.ixlator.flood;

class ProgressiveMode {

    @com.google.gson.annotations.SerializedName("levels")
    Level[] levels;

    // Levels are numbered from 1.
    public Level getLevel(int i) {
        // Numbers above the array length return null. For example, with three levels getLevel(3)
        // returns levels[2] and getLevel(4) returns null.
        if (i <= levels.length) {
            return levels[i - 1];
        }
        return null;
    }

    public Level[] getLevels() {
        return levels;
    }
}
