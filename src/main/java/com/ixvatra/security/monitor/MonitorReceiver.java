/*
 * Broadcast receiver shared by all of MonitorManager's registrations. It maps each system action
 * it knows to the matching event id and dispatches it with the context and intent as the two
 * parameters, while the app's own IPC action goes to handleIpcIntent instead. Actions not listed
 * are ignored.
 */
package com.ixvatra.security.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MonitorReceiver extends BroadcastReceiver
{
  final MonitorManager manager;

  MonitorReceiver(MonitorManager mgr)
  {
    this.manager = mgr;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    // compareTo returning 0 means the strings are equal, and each action matches one branch only,
    // so the order of the checks does not change the result.
    if (action.compareTo("android.intent.action.PACKAGE_ADDED") == 0)
      this.manager.dispatchEvent(MonitorManager.EVENT_PACKAGE_ADDED, context, intent);
    else if (action.compareTo("android.intent.action.PACKAGE_REMOVED") == 0)
      this.manager.dispatchEvent(MonitorManager.EVENT_PACKAGE_REMOVED, context, intent);
    else if (action.compareTo("android.intent.action.SCREEN_ON") == 0)
      this.manager.dispatchEvent(MonitorManager.EVENT_SCREEN_ON, context, intent);
    else if (action.compareTo("android.intent.action.SCREEN_OFF") == 0)
      this.manager.dispatchEvent(MonitorManager.EVENT_SCREEN_OFF, context, intent);
    else if (action.compareTo("action.com.alterel.ipc.broadcast") == 0)
      this.manager.handleIpcIntent(intent);
    else if (action.compareTo("android.intent.action.ACTION_POWER_CONNECTED") == 0)
      this.manager.dispatchEvent(MonitorManager.EVENT_POWER_CONNECTED, context, intent);
    else if (action.compareTo("android.intent.action.ACTION_POWER_DISCONNECTED") == 0)
      this.manager.dispatchEvent(MonitorManager.EVENT_POWER_DISCONNECTED, context, intent);
  }
}
