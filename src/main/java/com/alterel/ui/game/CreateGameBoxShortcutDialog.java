/*
 * A prompt offering to create the game box shortcut, with both buttons shown. Confirming creates
 * the shortcut, shows a long toast and schedules a boost report. Declining does nothing here
 * beyond the base class dismissing the dialog.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.widget.Toast;

import com.alterel.lite.R;

public class CreateGameBoxShortcutDialog extends AbsGameBoxShortcutDialog {
    protected CreateGameBoxShortcutDialog(Context context) {
        super(context);
    }

    @Override
    protected String getTitle() {
        return resources.getString(R.string.game_boost_default_state_title);
    }

    @Override
    String getBodyTitle() {
        return resources.getString(R.string.game_create_box_title);
    }

    @Override
    String getBodyContent() {
        // The percent text fills the format argument of the subtitle string.
        return resources.getString(R.string.game_create_box_subtitle,getPercentText());
    }

    @Override
    String getPositiveText() {
        return resources.getString(R.string.game_create_box_positive_bt);
    }

    @Override
    String getNegativeText() {
        return resources.getString(R.string.game_create_box_negative_bt);
    }

    @Override
    boolean hasPositiveButton() {
        return true;
    }

    @Override
    boolean hasNegativeButton() {
        return true;
    }

    @Override
    void onPositiveClick() {
        GameBoxActivity.createShortcut();
        showOpenToast();
        GameReport.scheduleBoostReport(9, 1);
    }

    private void showOpenToast() {
        Toast.makeText(context, R.string.gb_recommend_open_toast, Toast.LENGTH_LONG).show();
    }

    @Override
    void onNegativeClick() {

    }
}
