/*
 * Makes a click on another view act as a click on the given check box through performClick, so the
 * box's own toggle and checked-change handling runs.
 */
package com.alterel.autostarts.ui;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final AutostartRecordAdapter adapter;
    final CheckBox checkBox;

    CheckBoxClickListener(final AutostartRecordAdapter adapter, final CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(final View view) {
        this.checkBox.performClick();
    }
}
