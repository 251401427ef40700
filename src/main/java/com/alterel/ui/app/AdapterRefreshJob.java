/*
 * Plugs the owning uninstall list adapter into a ThrottledDispatcher: its flush step calls the
 * adapter's notifyDataSetChanged.
 */
package com.alterel.ui.app;

import android.content.Context;

class AdapterRefreshJob extends ThrottledDispatcher {

    final NewAppUninstallListAdapter adapter;

    AdapterRefreshJob(NewAppUninstallListAdapter parent, Context context) {
        super(context);
        this.adapter = parent;
    }

    @Override
    protected void flush() {
        adapter.notifyDataSetChanged();
    }
}
