/*
 * Creates the executor threads for a pool bus run, each a plain thread sharing one fixed name.
 */
package com.alterel.scan3;

import java.util.concurrent.ThreadFactory;

class BusThreadFactory implements ThreadFactory {
	final ThreadPoolTaskBus bus;
	
	BusThreadFactory(ThreadPoolTaskBus b) {
		bus = b;
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setName("ThreadPoolTaskBus.Thread");
		return t;
	}
}
