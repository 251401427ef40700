/*
 * Runs when the warning dialog's confirm button is pressed: it ticks the given box, marks every
 * AppJunkInfo in the raw list as checked, and then tells the adapter's host so the screen can
 * react to the new selection.
 */
package com.alterel.ui.space.newitem;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.drarivik.cleaner.bean.AppJunkInfo;

import java.util.List;

/**
 * Confirm button of the group warning: checks the box and every entry in the list.
 */
class GroupSelectConfirmListener implements DialogInterface.OnClickListener {
	final SoftwareFileAdapter adapter;
	final CheckBox box;
	final List list;

    GroupSelectConfirmListener(SoftwareFileAdapter a, CheckBox box, List list) {
		this.adapter = a;
		this.box = box;
		this.list = list;
	} 
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		box.setChecked(true);  		    	
    	// A null list throws here; showCheckWarning passes whatever it was given.
    	for (AppJunkInfo app : (List<AppJunkInfo>)list) {
    		app.setCheck(true);
    	}
    	
        // The host may be null when no screen is attached, and the entries stay checked either
        // way.
        if (adapter.host != null) {
            adapter.host.onSelectionChanged();
        }
	}
}
