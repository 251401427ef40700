/*
 * Relays each ScanListener event to the matching operation on a TaskController, so commands issued
 * on one controller are repeated on another.
 */
package com.alterel.scan3;

class ControllerListener implements ScanListener {
	final TaskBusThread thread;
	final TaskController controller;
	
	ControllerListener(TaskBusThread t, TaskController c) {
		thread = t;
		controller = c;
	}
	
	@Override
	public void onResume() {
		controller.resume();
	}

	@Override
	public void onStop() {
		controller.stop();
	}

	@Override
	public void onPause() {
		controller.pause();
	}

	@Override
	public void onWait(long time) {
		controller.waitFor(time);
	}

	@Override
	public void onCancelWait() {
		controller.cancelWait();
	}
}
