/*
 * Routes per-app list actions to NewAppUninstallActivity; the click and uninstall-request paths
 * first tag the item with the activity's fromSource as rank and the action type as sort key.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.bean.UninstallAppInfo;

class UninstallActionAdapter
  implements AppActionListener
{
  final NewAppUninstallActivity activity;

  UninstallActionAdapter(NewAppUninstallActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAppClicked(UninstallAppInfo item, int position, int type) {
    if (item != null) {
      item.setRank(this.activity.fromSource);
      item.setSortKey(type);
      // Null items are ignored; the item is marked before the helper starts its uninstall and the
      // activity's request follows.
      this.activity.markUninstalling(item, type);
      this.activity.helper.uninstallApp(item);
      this.activity.requestUninstall(item);
    }
  }

  @Override
  public void onAppUninstallRequested(UninstallAppInfo item, int position, int type) {
    if (item != null) {
      item.setRank(this.activity.fromSource);
      item.setSortKey(type);
      // Backup always uses the ALL_SIZE sort type, whatever type was passed.
      this.activity.delegate.backupApp(item, NewAppUninstallActivity.APP_SORT_TYPE.ALL_SIZE);
    }
  }

  @Override
  public void onFilterTextChanged(String data) {
    // data is used as a package name; when no app matches, nothing scrolls.
    UninstallAppInfo target = this.activity.adapter.getAppByPackage(data);
    if (target != null)
      this.activity.scrollToItem(target, true);
  }

  @Override
  public void onAppFreezeRequested(UninstallAppInfo item, int position, int type)
  {
    // Unlike the other callbacks, this passes item on without a null check or tagging.
    this.activity.uninstallApp(item, type);
  }
}
