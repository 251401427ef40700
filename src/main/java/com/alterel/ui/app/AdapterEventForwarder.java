/*
 * Relays UninstallListener callbacks from list items to the adapter's AppActionListener, renaming
 * them on the way. Each relaying callback is a no-op while the adapter has no listener set.
 */
package com.alterel.ui.app;

import com.drarivik.cleaner.adapter.UninstallListener;
import com.drarivik.cleaner.bean.UninstallAppInfo;

class AdapterEventForwarder implements UninstallListener {

    final NewAppUninstallListAdapter adapter;

    AdapterEventForwarder(NewAppUninstallListAdapter parent) {
        this.adapter = parent;
    }

    @Override
    public void onTagSelected(String appName) {
        if (adapter.listener != null)
            adapter.listener.onFilterTextChanged(appName);
    }


    /**
     * Reports no items: the count is fixed at zero.
     */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void onUninstallConfirmed(UninstallAppInfo info, int groupPosition, int childPosition) {
        if (adapter.listener != null) {
            adapter.listener.onAppClicked(info, groupPosition, childPosition);
        }
    }

    /**
     * Dismissing an item maps to an uninstall request, carrying the same group and child
     * positions.
     */
    @Override
    public void onItemDismissed(UninstallAppInfo info, int groupPosition, int childPosition) {
        if (adapter.listener != null) {
            adapter.listener.onAppUninstallRequested(info, groupPosition, childPosition);
        }
    }

    /**
     * A checked item is forwarded as a freeze request, not as a selection change.
     */
    @Override
    public void onItemChecked(UninstallAppInfo info, int groupPosition, int childPosition) {
        if (adapter.listener != null) {
            adapter.listener.onAppFreezeRequested(info, groupPosition, childPosition);
        }
    }

}
