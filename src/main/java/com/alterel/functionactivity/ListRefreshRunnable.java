package com.alterel.functionactivity;

class ListRefreshRunnable implements Runnable {
	final SpaceManagerActivity n;

	ListRefreshRunnable(SpaceManagerActivity n) {
		this.n = n;
	}

	@Override
	public void run() {
		// Posted as a runnable so select mode is turned on after the list is laid out.
		n.listView.setEnableHeaderClick(true);
	}
}
