/*
 * Close-button handler for GameAddActivity that finishes the activity. It reports RESULT_OK first
 * only when the user added a game, so the caller can tell whether anything changed.
 */
package com.alterel.ui.game;

import android.app.Activity;
import android.view.View;

class GameAddCloseListener implements View.OnClickListener {
    final GameAddActivity activity;

    GameAddCloseListener(GameAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.userAdded) {
            this.activity.setResult(Activity.RESULT_OK);
        }
        this.activity.finish();
    }
}
