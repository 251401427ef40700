/*
 * Answers the ignore confirmation dialog: on confirm it records pendingPackage in the ignore
 * history, then re-sorts the view by 50009 and shows a toast; cancel does nothing.
 */
package com.alterel.ui.process;

import android.widget.Toast;

import com.alterel.func.cache.CpuOptionHistoryCache;
import com.alterel.lite.R;

class IgnoreDialogCallback implements ProcessActionListener {

	final ResultClickHandler handler;

	IgnoreDialogCallback(ResultClickHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onConfirm() {
		CpuOptionHistoryCache.getInstance().saveIgnoreEntry(handler.builder.pendingPackage, 1);
		// The history entry is saved even when the view or activity is gone.
		if (handler.view != null && handler.activity != null) {
			handler.view.setSortType(50009);
			Toast.makeText(handler.builder.context, R.string.cpu_ingore_success, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCancel() {
	}
}
