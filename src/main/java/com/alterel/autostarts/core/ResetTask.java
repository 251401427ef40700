/*
 * Posted by FreqReceiver; clears the service's lastAction and sets actionIndex back to -1.
 */
package com.alterel.autostarts.core;

class ResetTask implements Runnable {
	final FreqReceiver receiver;

	ResetTask(FreqReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		this.receiver.service.lastAction = null;
		this.receiver.service.actionIndex = -1;
	}
}
