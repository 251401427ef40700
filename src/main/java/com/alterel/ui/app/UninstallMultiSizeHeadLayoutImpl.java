/*
 * ThrottledDispatcher whose flush refreshes the multi-app list by calling notifyDataSetChanged on
 * the adapter it was built with.
 */
package com.alterel.ui.app;

import android.content.Context;

class UninstallMultiSizeHeadLayoutImpl extends ThrottledDispatcher {
    final UninstallMultiAppListAdapter adapter;

    UninstallMultiSizeHeadLayoutImpl(UninstallMultiAppListAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected void flush() {
        this.adapter.notifyDataSetChanged();
    }
}
