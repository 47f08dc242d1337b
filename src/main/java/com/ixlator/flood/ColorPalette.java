/*
 * Holds a fixed table of color schemes and returns a packed ARGB color for a given scheme and
 * position.
 */
package com.ixlator.flood;

import android.graphics.Color;

class ColorPalette {
    /**
     * Twelve schemes with six colors each, mixing literal ARGB ints with Color constants. Every
     * row must keep the same length, because getColorsPerScheme reads only row zero.
     */
    private static final int[][] colorSchemes =
    {
        new int[] {
            -10462040, -12144158, -8479458, -788963,
            -2340320, -1216351 },

        new int[] {
            -7712839, -46221, -33792, -8960,
            -15675136, -15373063 },

        new int[] {
            Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA },

        new int[] {
            -13092808, -8553091, -2631721,
            Color.RED, -486371, -788963 },

        new int[] {
            -7900853, -5729429, -34560,
            -19609, -8338660, -4399782 },

        new int[] {
            -2941556, -1144627, -11680298, -5901581,
            -4399855, -918848 },

        new int[] {
            -16737895, -4194305, Color.RED, -289644,
            -9719040, -6684928 },

        new int[] {
            -10723251, -6050178, -3616844,
            Color.WHITE, -17710, -917418 },

        new int[] {
            -12171706, -14068046, -10117905,
            -8536832, -2296320, -42240 },

        new int[] {
            -6356399, -1279590, -11695773,
            -9853565, -1985672, -1321314 },

        new int[] {
            -6356399, -1703834, -32584,
            -39424, -13369600, -14372096 },

        new int[] {
            -13952765, -10534623, -6853572,
            -2500468, -6641587, -12556776 }
    };

    public int getColor(int colorScheme, int colorIndex) {
        // Neither index is checked. A scheme outside 0–11 or a color outside 0–5 throws
        // ArrayIndexOutOfBoundsException.
        return colorSchemes[colorScheme][colorIndex];
    }

    public int getColorsPerScheme() {
        // Returns 6 for the current table.
        return colorSchemes[0].length;
    }
}
