/*
 * Constructing any subclass registers it with MonitorManager for cloud data version events.
 */
package com.ixvatra.security.update.cloud;

import com.ixvatra.security.monitor.MonitorListener;
import com.ixvatra.security.monitor.MonitorManager;

public abstract class MonitorHandler implements MonitorListener {
	public MonitorHandler(){
		MonitorManager.getInstance().addListener(MonitorManager.TYPE_CLOUD_DATA_VERSION, this, 1342177279);
	}
}
