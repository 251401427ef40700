/*
 * Reacts to game boost progress on the main activity: start shows a dialog, and end sends handler
 * message 27, rescans games and posts a bottom-button update to the UI thread.
 */
package com.alterel.ui.boost;

import com.alterel.ui.game.GameBoostProgressListener;

class MainGameCallback implements GameBoostProgressListener {

    final BoostMainActivity activity;

    MainGameCallback(BoostMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showDialog(null, null, 0, 2);
    }

    @Override
    public void onEnd() {
        activity.handler.sendEmptyMessage(27);
        activity.scanEngine.rescanGame();
        activity.runOnUiThread(new MainGameCallbackPost(this));
    }
}
