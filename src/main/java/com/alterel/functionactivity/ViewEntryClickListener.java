/*
 * Opens a file view entry built from the uninstalled app's entry name, the app manager string and
 * its first data directory.
 */
package com.alterel.functionactivity;

import android.view.View;

import com.alterel.lite.R;
import com.alterel.model.ViewFileEntry;
import com.alterel.util.ActivityLauncher;

class ViewEntryClickListener implements android.view.View.OnClickListener
{
  ViewEntryClickListener(MonitorUninstallActivity activity)
  {
	activity_ = activity;  
  }
  
  final MonitorUninstallActivity activity_;
  @Override
  public void onClick(View v) {
    // dataDirs must hold at least one path, or get(0) throws.
    ViewFileEntry entry = new ViewFileEntry("", activity_.entryName, activity_
        .getString(R.string.app_manager), (String) activity_.dataDirs.get(0),
        MonitorUninstallActivity.class.getName());
    ActivityLauncher.openFileEntry(activity_, entry);                
  }
}
