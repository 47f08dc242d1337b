/*
 * Receives step-count updates during a game and a final result with the win flag and step count.
 */
package com.ixlator.flood;

interface GameCallback {

    void onStepsUpdated(int steps);

    void onGameOver(boolean won, int steps);
}
