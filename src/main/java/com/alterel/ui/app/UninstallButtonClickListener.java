/*
 * Handles the uninstall button. With checked items, it processes them, uninstalls a single item
 * directly or the whole list as a batch, and posts task 1. With none checked, it schedules toast
 * message 10.
 */
package com.alterel.ui.app;

import android.view.View;

import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.List;

class UninstallButtonClickListener
  implements View.OnClickListener
{
  final NewAppUninstallActivity activity;

  UninstallButtonClickListener(NewAppUninstallActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (this.activity.adapter != null) {
      List selectedItems = this.activity.adapter.getCheckedItems();
      if (!selectedItems.isEmpty()) {
        this.activity.processAppList(selectedItems);
        if (selectedItems.size() == 1) {
          this.activity.helper.uninstallApp((UninstallAppInfo)selectedItems.get(0));
        } else {
          this.activity.helper.uninstallApps(selectedItems);
        }
        this.activity.postTask(1, selectedItems);
      } else {
        // Removing a pending message first means rapid taps yield one toast 300 ms after the last
        // tap.
        this.activity.toastHandler.removeMessages(10);
        this.activity.toastHandler.sendEmptyMessageDelayed(10, 300L);
      }
    }
  }
}
