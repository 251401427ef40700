/*
 * Receives a type's status change and the check item to display.
 */
package com.alterel.ui.game.checkstatus;

public interface StatusCallback {
	public void onStatusChanged(int type);

	public void attachItem(CheckItemInfo item);
}
