/*
 * Second scan callback that likewise forwards event type and data to
 * NewAppUninstallActivity.handleEvent on the UI thread, dropping arg1 and arg2.
 */
package com.alterel.ui.app;

import com.alterel.scan3.ScanCallback;

class UninstallSecondaryCallback
  implements ScanCallback
{
  final NewAppUninstallActivity activity;

  UninstallSecondaryCallback(NewAppUninstallActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onMessage(int eventType, int arg1, int arg2, Object data) {
    this.activity.runOnUiThread(new UninstallSecondaryRunnable(this, eventType, data));
  }
}
