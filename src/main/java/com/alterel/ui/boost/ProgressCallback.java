/*
 * Receives text updates from a running task, followed by a completion notice.
 */
package com.alterel.ui.boost;

interface ProgressCallback {
	public void onMessage(String message);
	public void onComplete();
}
