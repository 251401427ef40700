/*
 * Connects UninstallHelper's hooks to NewAppUninstallActivity. A shown dialog clears the
 * activity's resumed flag, and a silent start resumes its helper. Each uninstalled item is
 * scrolled to. On finish, any still-checked items are handed back to the adapter for updating.
 */
package com.alterel.ui.app;

import android.content.Context;

import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.List;

class NewAppUninstallHelper extends UninstallHelper
{
  final NewAppUninstallActivity activity;

  NewAppUninstallHelper(NewAppUninstallActivity activity, Context context)
  {
    super(context);
    this.activity = activity;
  }

  @Override
  protected void onDialogShown() {
    this.activity.resumed = false;
  }

  @Override
  protected void onSilentStart() {
    this.activity.resumeHelper();
  }

  @Override
  protected void onItemUninstalled(UninstallAppInfo info, boolean isLast) {
    this.activity.scrollToItem(info, isLast);
  }

  @Override
  protected void onFinished() {
    List selectedItems = this.activity.adapter.getCheckedItems();
    if (!selectedItems.isEmpty())
      this.activity.adapter.updateItems(selectedItems);
  }
}
