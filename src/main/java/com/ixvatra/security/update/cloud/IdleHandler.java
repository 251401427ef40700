/*
 * Registers for cloud data version events through its superclass but takes no action on them,
 * returning 0 for every event.
 */
package com.ixvatra.security.update.cloud;

import android.content.Context;

import util.collection.AppInfoMap;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.monitor.MonitorManager;

public class IdleHandler extends MonitorHandler {
	
	private Context appContext = MoSecurityApplication.getInstance().getApplicationContext();
	
	@Override
	public int onMonitorEvent(int id, Object result, Object extra) {
		if (id == MonitorManager.TYPE_CLOUD_DATA_VERSION && null != result && result instanceof AppInfoMap) {
		}
		
		return 0;
	}
}
