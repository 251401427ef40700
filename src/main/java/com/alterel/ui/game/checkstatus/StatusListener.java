/*
 * Takes per-type status changes and result bundles; CheckItemListener implements it.
 */
package com.alterel.ui.game.checkstatus;

import android.os.Bundle;

public interface StatusListener {
	public void onStatusChanged(int type);
	public void onItemResult(int type, Bundle bundle);
}
