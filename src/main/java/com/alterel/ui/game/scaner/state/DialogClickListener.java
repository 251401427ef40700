/*
 * Handles the two buttons of the power-save guide dialog. Cancel only dismisses it; continue opens
 * the system Settings screen, calls setAllowAdjust(true) on a GameBoxActivity, then dismisses.
 * Scene reports are sent only when type is 1: option 2 for cancel and 3 for continue.
 */
package com.alterel.ui.game.scaner.state;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alterel.lite.R;
import com.alterel.ui.game.GameBoxActivity;
import com.alterel.ui.game.GameReport;

final class DialogClickListener implements View.OnClickListener
{
    final int type;
    final Dialog dialog;
    final Activity activity;
    
    DialogClickListener(int type, Dialog dialog, Activity activity) {
        this.type = type;
        this.dialog = dialog;
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // Clicks from any other view id match no case and leave the dialog open.
        switch (view.getId()) {
            case R.id.gamebox_dialog_cancel_btn:
                if (1 == type) {
                    GameReport.reportSceneOption(4, 2);
                }
                dialog.dismiss();
                break;
            case R.id.gamebox_dialog_continue_btn:
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
                GameBoxActivity gameBoxActivity = null;
                // Other activities still get the Settings screen but no adjust flag.
                if (activity instanceof GameBoxActivity)
                    gameBoxActivity = (GameBoxActivity)activity;
                if (gameBoxActivity != null)
                    gameBoxActivity.setAllowAdjust(true);
                if (1 == type)
                    GameReport.reportSceneOption(4, 3);
                else if (2 == type) {
                }
                dialog.dismiss();
                break;
        }
    }
}
