/*
 * Stops the filter callback's scanner, if it has one, when run after the last result batch.
 */
package com.alterel.watcher;

class CompletionRunner implements Runnable
{
	CompletionRunner(final AbnormalCpuFilterCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.callback != null) {
			owner.callback.stop();
		}
	}
	
	final AbnormalCpuFilterCallback owner;
}
