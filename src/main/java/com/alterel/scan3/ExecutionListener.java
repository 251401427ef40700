/*
 * Registered on the bus controller for one pool task, it repeats each resume, stop, pause, wait
 * and cancel-wait on that task's timeout monitor.
 */
package com.alterel.scan3;

class ExecutionListener implements ScanListener {
	final TaskExecution execution;
	
	ExecutionListener(TaskExecution e) {
		execution = e;
	}

	@Override
	public void onResume() {
		execution.monitor.resume();
	}

	@Override
	public void onStop() {
		execution.monitor.stop();
	}

	@Override
	public void onPause() {
		execution.monitor.pause();
	}

	@Override
	public void onWait(long time) {
		execution.monitor.waitFor(time);
	}

	@Override
	public void onCancelWait() {
		execution.monitor.cancelWait();
	}
}
