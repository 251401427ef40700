/*
 * Single-use entry source for the clean request: the first getCacheInfo call returns the
 * listener's entry and every later call returns null, so the entry is handed out once.
 */
package com.alterel.functionactivity;

import com.alterel.cache.CacheInfoSource;
import com.drarivik.cleaner.bean.AppJunkInfo;

/**
 * 传递缓存数据
 */
class OnceBeanSupplier implements CacheInfoSource {
	private boolean consumed;
	final CleanConfirmClickListener listener;

	OnceBeanSupplier(CleanConfirmClickListener listener) {
		this.listener = listener;
		this.consumed = false;
	}

	@Override
	public AppJunkInfo getCacheInfo() {
		if (!this.consumed) {
			this.consumed = true;
			return this.listener.bean;
		}
		return null;
	}
}
