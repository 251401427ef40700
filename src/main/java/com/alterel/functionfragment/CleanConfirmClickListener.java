/*
 * Confirms the cleaning of one app's junk entry. With the fragment's pro flag set, the entry is
 * deleted directly. Otherwise its package name and group and child positions are stored on the
 * fragment before a storage permission request. A button-type-7 click is reported either way.
 */
package com.alterel.functionfragment;

import android.content.DialogInterface;

import com.drarivik.cleaner.bean.AppJunkInfo;

class CleanConfirmClickListener implements DialogInterface.OnClickListener {
	final int groupIndex;
	final int childIndex;
	final JunkStandardFragment fragment;
	final AppJunkInfo info;
	
	CleanConfirmClickListener(JunkStandardFragment f, int group, int child, AppJunkInfo i) {
		fragment = f;
		groupIndex = group;
		childIndex = child;
		info = i;
	}
    
    @Override
    public void onClick(DialogInterface dlg, int which) {
        if(fragment.proEnabled){
            fragment.deleteItem(groupIndex, childIndex);
        }else{
            fragment.pendingPackageName = info.getPackageName();
            fragment.pendingGroupPos = groupIndex;
            fragment.pendingChildPos = childIndex;
            fragment.requestStoragePermission(info.getPackageName());
        }
        
        JunkButtonStats.reportButtonClick(true, JunkButtonStats.BUTTON_TYPE_7);
    }
}
