/*
 * Deletes the junk entry at the stored group and child positions, then reports a button-type-7
 * click. Unlike CleanConfirmClickListener, it never checks the pro flag or requests permission.
 */
package com.alterel.functionfragment;

import android.content.DialogInterface;

class DialogConfirmClickListener implements DialogInterface.OnClickListener {
	final int groupIndex;
	final int childIndex;
	final JunkStandardFragment fragment;
	
	DialogConfirmClickListener(JunkStandardFragment f, int group, int child) {
		fragment = f;
		groupIndex = group;
		childIndex = child;
	}
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteItem(groupIndex, childIndex);
        JunkButtonStats.reportButtonClick(true, JunkButtonStats.BUTTON_TYPE_7);
    }
}
