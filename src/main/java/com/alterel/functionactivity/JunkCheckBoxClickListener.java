/*
 * Handles a tap on a junk item's checkbox. Ticking an item that has a description is held back
 * behind a warning dialog. Any other change is written to the item at once, followed by a refresh
 * of the selected size and the list.
 */
package com.alterel.functionactivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.SpaceManagerActivity.ListDataAdapter;
import com.drarivik.cleaner.bean.AppJunkInfo;

/**
 * click listener shown if a checkbox is clicked
 *
 *
 */
class JunkCheckBoxClickListener implements View.OnClickListener {
    final AppJunkInfo junkInfo;
    final ListDataAdapter adapter;
    
    JunkCheckBoxClickListener(final ListDataAdapter adapter, final AppJunkInfo junkInfo) {
        this.adapter = adapter;
        this.junkInfo = junkInfo;
    }
    
    public void onClick(final View v) {
        final boolean selected = ((CheckBox) v).isChecked();
        // A CheckBox has already toggled itself when onClick runs, so isChecked is the new state;
        // it is reset to unchecked until the user confirms in the dialog.
        if (selected && !TextUtils.isEmpty(junkInfo.getDesc())) {
            ((CheckBox) v).setChecked(false);
            final String content = junkInfo.getDesc();
            // The dialog title falls back to the description when the item has no label.
            String title = content;
            if (!TextUtils.isEmpty(junkInfo.getLabel())) {
                title = junkInfo.getLabel();
            }
            adapter.showWarningDialog(title, junkInfo.getAppName(), (CheckBox) v, junkInfo, CommonUtils.getWarningDetail(adapter.activity.getApplicationContext(), junkInfo));
        } else {
            junkInfo.setCheck(selected);
            adapter.activity.refreshSelectedSize();
            adapter.notifyDataSetChanged();
        }
    }
}
