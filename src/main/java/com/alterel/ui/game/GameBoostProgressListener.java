/*
 * Receives calls before and after a state's action runs on a worker thread.
 */
package com.alterel.ui.game;

public interface GameBoostProgressListener {
    public void onStart();
    public void onEnd();
}
