/*
 * Confirms a ticked checkbox after the warning dialog by marking either one junk item or a whole
 * list of them as checked, then refreshing the list and the selected size.
 */
package com.alterel.functionactivity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.alterel.functionactivity.SpaceManagerActivity.ListDataAdapter;
import com.drarivik.cleaner.bean.JunkInfoBase;

import java.util.List;

/**
 * click listener once user want to confirm the selection of one checkbox
 *
 *
 */
class JunkCheckConfirmListener implements DialogInterface.OnClickListener {
    final CheckBox checkBox;
    final Object target;
    final ListDataAdapter adapter;
    
    JunkCheckConfirmListener(final ListDataAdapter adapter, final CheckBox checkBox, final Object target) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.target = target;
    }
    
    public void onClick(final DialogInterface dialog, final int which) {
        checkBox.setChecked(true);
        // The target must be either a List of JunkInfoBase, which covers a whole group through
        // setAllChecked, or a single JunkInfoBase.
        if (target instanceof List<?>) {
            // traverse all children to set check
            final List<JunkInfoBase> list = (List<JunkInfoBase>) target;
            adapter.setAllChecked(list, true);
        } else {
            ((JunkInfoBase) target).setCheck(true);
        }
        adapter.notifyDataSetChanged();
        adapter.activity.refreshSelectedSize();
    }
    
}
