/*
 * Single-use path source: the first getPath call returns the entry's file path and every later
 * call returns null, so the path is supplied once.
 */
package com.alterel.functionactivity;

import com.alterel.cache.JunkPathSource;

class OnceStringSupplier implements JunkPathSource {
	private boolean consumed;
	final SingleAppCleanClickListener listener;

	OnceStringSupplier(SingleAppCleanClickListener listener) {
		this.listener = listener;
		this.consumed = false;
	}

	@Override
	public String getPath() {
		if (!this.consumed) {
			this.consumed = true;
			return this.listener.bean.getFilePath();
		}
		return null;
	}
}
