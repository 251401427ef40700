/*
 * A single-method listener that works as a one-shot signal, with no arguments and no result.
 */
package com.ixvatra.security.main;

/**
 * Called once the view that was waited for is ready (e.g. the title's menu can be shown).
 */
public interface ReadyCallback {
	void onReady();
}
