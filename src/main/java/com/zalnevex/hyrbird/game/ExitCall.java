/*
 * Called by ExitDialog when the user confirms the exit.
 */
package com.zalnevex.hyrbird.game;

public interface ExitCall {
    void onExit();
}
