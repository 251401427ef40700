/*
 * Counts queued or running batches with a decrement that stops at zero.
 */
package com.alterel.cleancloud.core.base;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Count of queued or running batches that never drops below zero.
 */
class RequestCount extends AtomicInteger {

	public int decrementAndGetIfPositive() {
		while (true) {
			int current = get();
			if (current <= 0) {
				return 0;
			}
			// Retries when another thread changed the value between get and compareAndSet; at 3
			// the count becomes 2, and at 0 the call returns 0 without a change.
			if (compareAndSet(current, current - 1)) {
				return current - 1;
			}
		}
	}
}
