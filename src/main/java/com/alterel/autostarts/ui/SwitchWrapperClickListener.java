/*
 * Makes a tap on the area around a row's switch act as a tap on its CheckBox. performClick()
 * toggles the box, which fires its checked-change listener if one is set.
 */
package com.alterel.autostarts.ui;

import android.view.View;
import android.widget.CheckBox;

class SwitchWrapperClickListener implements View.OnClickListener {
    final AutostartSystemListAdapter adapter;
    final CheckBox checkBox;

    SwitchWrapperClickListener(final AutostartSystemListAdapter adapter, final CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        this.checkBox.performClick();
    }
}
