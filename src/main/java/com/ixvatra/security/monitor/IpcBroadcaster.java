/*
 * Listener that forwards a monitor event to the app's other processes. It wraps the type and both
 * parameters in MonitorIpcArgs and broadcasts them to this package under the IPC action, where
 * MonitorReceiver passes them to handleIpcIntent.
 */
package com.ixvatra.security.monitor;

import android.content.Intent;

import com.ixvatra.security.SecurityAppHelper;

class IpcBroadcaster
  implements MonitorListener
{
  final MonitorManager manager;

  IpcBroadcaster(MonitorManager mgr)
  {
    this.manager = mgr;
  }

  @Override
  public int onMonitorEvent(int eventType, Object param1, Object param2)
  {
    Intent intent = new Intent();
    // Throws before anything is sent if either parameter is non-null and not Serializable.
    MonitorManager.MonitorIpcArgs args = new MonitorManager.MonitorIpcArgs(eventType, param1, param2);

    intent.setPackage(SecurityAppHelper.getAppPackageName());
    intent.putExtra("extra_ipc_broadcast", args);
    intent.setAction("action.com.alterel.ipc.broadcast");
    this.manager.context.sendBroadcast(intent);
    // Returning 0 lets the dispatch go on to the remaining listeners.
    return 0;
  }
}
