/*
 * Mutable public fields with getters; visible has no getter, and size stays -1 until it is set.
 */
package com.alterel.cleancloud;

/**
 * A package's cloud answer that its path records point back to: data size (-1 when unknown),
 * priority, the time it was answered and whether it is shown.
 */
public class CloudRecord {
	public int size = -1;
	public int priority;
	public long time;
	public boolean visible;

	public int getSize() {
		return size;
	}

	public int getPriority() {
		return priority;
	}

	public long getTime() {
		return time;
	}
}
