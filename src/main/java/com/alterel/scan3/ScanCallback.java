/*
 * The meaning of what, arg1 and arg2 depends on the task sending it.
 */
package com.alterel.scan3;

/**
 * Messages a scan task sends while it runs: a message code, two int arguments and an object.
 */
public interface ScanCallback {
	void onMessage(int what, int arg1, int arg2, Object obj);
}
