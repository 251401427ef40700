/*
 * Result holder that computeUpdateState fills and runUpdate reads to choose the next delay.
 */
package com.alterel.cleancloud.core;

class UpdateDecision {

	boolean shouldUpdate;
	boolean retryBlocked;
	boolean forced;
	long delayMillis;
}
