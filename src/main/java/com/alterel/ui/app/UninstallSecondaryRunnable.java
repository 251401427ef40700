/*
 * Runnable posted by UninstallSecondaryCallback that, on the UI thread, passes its stored event
 * type and data to the activity's handleEvent.
 */
package com.alterel.ui.app;

class UninstallSecondaryRunnable
  implements Runnable
{
  final UninstallSecondaryCallback parent;
  final int eventType;
  final Object data;

  UninstallSecondaryRunnable(UninstallSecondaryCallback parent, int eventType, Object data) {
    this.parent = parent;
    this.eventType = eventType;
    this.data = data;
  }

  @Override
  public void run() {
    this.parent.activity.handleEvent(this.eventType, this.data);
  }
}
