/*
 * Adapts the scanner's cancel state to the IProgressCtrl that folder measuring polls, so a long
 * measure ends early.
 */
package com.alterel.scan3;

import com.alterel.util.IProgressCtrl;

/**
 * Stops measuring a merged folder once the big file scan is cancelled.
 */
class BigFileSizeFilter implements IProgressCtrl {
	final BigFileScanner owner;

	BigFileSizeFilter(BigFileScanner owner) {
		this.owner = owner;
	}

	@Override
	public boolean isStop() {
		return owner.isCancelled();
	}
}
