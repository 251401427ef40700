/*
 * Callback that AlertParams invokes with the newly inflated list before wiring it.
 */
package com.ixvatra.security.util;

import android.widget.ListView;

public interface ListViewPrepareListener {
	public void onPrepareListView(ListView listView);
}
