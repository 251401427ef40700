/*
 * Callbacks the adapter needs from its container: the activity for building dialogs, post for
 * running the toast runnable, and change notifications after rows are removed or checked.
 */
package com.alterel.ui.space.newitem;

import android.app.Activity;

public abstract interface JunkAdapterHost {
	public abstract Activity getActivity();
	public abstract void post(Runnable r);
	public abstract void onSizeChanged(long size);
	public abstract void onChildRemoved(JunkItemAdapter adapter, int position);
	public abstract void onDataChanged();
	public abstract void onSelectionChanged();
}
