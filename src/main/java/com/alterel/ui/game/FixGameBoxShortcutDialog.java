/*
 * A prompt offering to repair the game box shortcut, with both buttons shown. Showing, confirming
 * and declining each report a stat through GameReport. Confirming also recreates the shortcut,
 * shows a long toast and schedules a boost report.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.widget.Toast;

import com.alterel.lite.R;

public class FixGameBoxShortcutDialog extends AbsGameBoxShortcutDialog {
    protected FixGameBoxShortcutDialog(Context context) {
        super(context);
    }

    @Override
    protected String getTitle() {
        return resources.getString(R.string.game_boost_default_state_title);
    }

    @Override
    String getBodyTitle() {
        return resources.getString(R.string.game_repair_box_title);
    }

    @Override
    String getBodyContent() {
        return resources.getString(R.string.game_repair_box_subtitle,getPercentText());
    }

    @Override
    String getPositiveText() {
        return resources.getString(R.string.game_repair_box_positive_bt);
    }

    @Override
    String getNegativeText() {
        return resources.getString(R.string.game_repair_box_negative_bt);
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
        // The stat is reported before the shortcut is created, so it is already sent if creation
        // fails.
        GameReport.reportStat(12, 4);
        GameBoxActivity.createShortcut();
        showOpenToast();
        GameReport.scheduleBoostReport(25, 2);
    }

    private void showOpenToast() {
        Toast.makeText(context, R.string.gb_recommend_open_toast, Toast.LENGTH_LONG).show();
    }

    @Override
    void onNegativeClick() {
        // Only the stat is reported here; the base onClick dismisses the dialog afterwards.
        GameReport.reportStat(12, 5);
    }

    @Override
    public void show() {
        // The stat is reported even when show shows nothing because no icon could be built.
        super.show();
        GameReport.reportStat(12, 2);
    }
}
