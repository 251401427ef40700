package com.alterel.functionfragment;

import android.content.DialogInterface;

import com.drarivik.cleaner.bean.AppJunkInfo;

class CleanItemClickListener implements DialogInterface.OnClickListener {
	final AppJunkInfo info;
	final int groupIndex;
	final int childIndex;
	final JunkStandardFragment fragment;
	
	CleanItemClickListener(JunkStandardFragment f, AppJunkInfo i, int group, int child) {
		fragment = f;
		info = i;
		groupIndex = group;
		childIndex = child;
	}
	
	@Override
    public void onClick(DialogInterface dlg, int which) {
        long lValue = info.getTotalSize();
        // The size is capped at Integer.MAX_VALUE. Only a size above 1 marks the clean as
        // user-started with code 3, and deleteItem runs either way.
        lValue = lValue > Integer.MAX_VALUE ? Integer.MAX_VALUE : lValue;
        if (lValue > 1) {
            fragment.setUserClickedClean(3);
        }

        fragment.deleteItem(groupIndex, childIndex);
        JunkButtonStats.reportButtonClick(true, JunkButtonStats.BUTTON_TYPE_7);
    }
}
