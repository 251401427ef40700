/*
 * Handles the ignore button on one add-more row. It disables the entry, sends the adapter's
 * whitelist request, adds the package to the task whitelist, logs it, shows a toast of the tip
 * formatted with the app name, and then redraws the list.
 */
package com.alterel.ui.process;

import android.view.View;
import android.widget.Toast;

import com.alterel.lite.R;
import com.alterel.settings.WhiteListManager;
import com.alterel.util.OpLog;

class IgnoreClickListener implements View.OnClickListener {
	final ProcessAddMoreAdapter adapter;
	final IgnoreEntry holder;
	
	IgnoreClickListener(ProcessAddMoreAdapter adapter, IgnoreEntry holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Set before notifyDataSetChanged so the redraw shows the row as disabled.
		holder.enabled = false;
		adapter.sendWhiteListRequest();
		WhiteListManager.addTaskWhiteListItem(holder.packageName, holder.appName);
		OpLog.log("AddIngoreListMore", "pn=" + holder.packageName + "&an=" + holder.appName);
		String tips = adapter.activity.getString(R.string.pm_ignore_tip);
		Toast.makeText(adapter.activity, String.format(tips, holder.appName), Toast.LENGTH_SHORT).show();
		adapter.notifyDataSetChanged();		
	}
	
}
