package com.drarivik.cleaner.adapter;

import android.view.View;

import com.alterel.common.CommonUtils;
import com.alterel.settings.AppRestoreActivity;
import com.ixvatra.security.root.RootManager;

/**
 * Handles a tap on a restore row; the row's tag string must be set as the view's tag, or the cast
 * below fails.
 */
class AppRestoreClickListener implements View.OnClickListener {
   
	final AppRestoreActivityAdapter adapter;

    AppRestoreClickListener(AppRestoreActivityAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
        // Without both root support and a live connection, the app is handed on to be moved back
        // on its system page instead of going to the listener.
        if (!RootManager.getInstance().isSupported() || !RootManager.getInstance().isConnected()) {
        	CommonUtils.saveTag(adapter.context, tag);
            // Only an AppRestoreActivity context is told a return is pending; other contexts just
            // save the tag.
            if(adapter.context instanceof AppRestoreActivity){
            	AppRestoreActivity appRestoreActivity = (AppRestoreActivity) adapter.context;
            	appRestoreActivity.markReturnPending();
            }
        	adapter.selected.add(tag);
		} else {
			adapter.listener.onTagSelected(tag);
		}
	}
    
}
