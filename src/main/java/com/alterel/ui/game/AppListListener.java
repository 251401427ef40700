/*
 * Callback for an app list; CpuUsageUpdateTask passes null when no process qualifies.
 */
package com.alterel.ui.game;

import java.util.List;

interface AppListListener {
	void onAppList(List apps);
}
