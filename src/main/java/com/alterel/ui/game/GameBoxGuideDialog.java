package com.alterel.ui.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.alterel.lite.R;

/**
 * Translucent activity that asks the user to turn on game boost for a game just played; it can
 * be shown from any context. Guides of type 3 (from the game box itself) have no opt-out box.
 */
public class GameBoxGuideDialog extends Activity {

    private static final String EXTRA_APP_NAME = "app_name";
    private static final String EXTRA_GUIDE_TYPE = "guide_type";

    public static void show(Context context, String appName, int maxCount, int guideType) {
        Intent intent = new Intent(context, GameBoxGuideDialog.class);
        intent.putExtra(EXTRA_APP_NAME, appName);
        intent.putExtra(EXTRA_GUIDE_TYPE, guideType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int guideType = getIntent().getIntExtra(EXTRA_GUIDE_TYPE, 3);
        String appName = getIntent().getStringExtra(EXTRA_APP_NAME);
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(R.string.gamebox_guide_dialog_no_more);
        checkBox.setVisibility(guideType == 3 ? View.GONE : View.VISIBLE);
        new AlertDialog.Builder(this)
                .setTitle(R.string.gamebox_guide_dialog_title)
                .setMessage(getString(R.string.gamebox_guide_dialog_content, appName))
                .setView(checkBox)
                .setPositiveButton(R.string.gamebox_open_boost_dialog_btn, new OpenBoxClickListener(this))
                .setNegativeButton(R.string.btn_cancel, new GuideClickListener(this, guideType, checkBox, this))
                .setOnCancelListener(new GuideCancelListener(this, guideType, checkBox, this))
                .show();
        reportAction(4, 1);
    }

    final void reportAction(int type, int action) {
        GameReport.reportStat(type, action);
    }

    /** Opens the game box, which turns boost on when it is opened from a guide. */
    static class OpenBoxClickListener implements android.content.DialogInterface.OnClickListener {
        final GameBoxGuideDialog guideDialog;

        OpenBoxClickListener(GameBoxGuideDialog guideDialog) {
            this.guideDialog = guideDialog;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            guideDialog.reportAction(4, 2);
            GameBoxActivity.start(guideDialog, 102);
            guideDialog.finish();
        }
    }
}
