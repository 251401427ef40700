/*
 * Filters the uninstall list adapter's grouped apps by a case-insensitive substring of the app
 * name. performFiltering snapshots the unfiltered groups into adapter.frequentGroups on first use,
 * then builds, for each group, a new group holding its matching apps. publishResults replaces
 * adapter.groups with that result and re-sorts through the host activity. An empty constraint
 * restores the snapshot and, when the latest request taken is also empty, drops it, so the next
 * filter takes a fresh snapshot.
 */
package com.alterel.ui.app;

import android.text.TextUtils;
import android.widget.Filter;

import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.ArrayList;
import java.util.List;

class AppNameFilter extends Filter {

    final NewAppUninstallListAdapter adapter;

    // The constraint of the latest request taken by the worker thread. Guarded by this.
    private CharSequence lastConstraint;

    AppNameFilter(NewAppUninstallListAdapter resultListener) {
        this.adapter = resultListener;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<UninstallAppList> full = null;
        synchronized (this) {
            lastConstraint = constraint;
            // The first filter after a reset copies the current groups. Later filters keep working
            // from that copy, so successive searches never narrow an already filtered list.
            if (adapter.frequentGroups == null) {
                adapter.frequentGroups = new ArrayList<UninstallAppList>(adapter.groups);
            }
            if (constraint == null || constraint.length() == 0) {
                full = new ArrayList<UninstallAppList>(adapter.frequentGroups);
            }
        }

        // Every source group yields a result group, possibly empty. For example, the constraint
        // "Ma" over groups [Maps, Chat] and [Mail] gives [Maps] and [Mail].
        if (constraint != null && constraint.length() != 0) {
            List<UninstallAppList> result = new ArrayList<>();
            String constraintStr = constraint.toString().toLowerCase();
            for (int i = 0; i < adapter.frequentGroups.size(); i++) {
                UninstallAppList filterGrp = (UninstallAppList) adapter.frequentGroups.get(i);
                UninstallAppList resultList = new UninstallAppList();
                for (int j = 0; j < filterGrp.size(); j++) {
                    UninstallAppInfo item = filterGrp.getApp(j);
                    final String name = item.getAppName().toLowerCase();
                    if (name.indexOf(constraintStr) != -1) {
                        resultList.addApp(item);
                    }
                }
                result.add(resultList);
            }

            results.values = result;
            // count is the number of groups, not of matching apps, so it is zero only when the
            // snapshot holds no groups.
            results.count = result.size();
        } else {
            ArrayList<UninstallAppList> list = full;
            results.values = list;
            results.count = list.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the UI thread as Filter requires. adapter.groups is refilled in place, so any
        // holder of that list sees the new contents.
        ArrayList<UninstallAppList> list = (ArrayList<UninstallAppList>) results.values;
        synchronized (this) {
            adapter.groups.clear();
            for (int i = 0; i < list.size(); i++) {
                adapter.groups.add(i, list.get(i));
            }
            // The snapshot is dropped only when both this result and the latest worker request are
            // unfiltered, so a pending search keeps its base data.
            if (TextUtils.isEmpty(constraint) && TextUtils.isEmpty(lastConstraint)) {
                adapter.frequentGroups = null;
            }
        }
        // With at least one group, the list is re-sorted by the activity's current sort type, and
        // the scan header is refreshed when the filter was cleared. Otherwise the adapter is only
        // notified.
        if (results.count > 0) {
            if (adapter.context instanceof NewAppUninstallActivity) {
                NewAppUninstallActivity activity = (NewAppUninstallActivity) adapter.context;
                NewAppUninstallActivity.APP_SORT_TYPE sortType = activity.sortType;
                adapter.sortBy(sortType);

                if (TextUtils.isEmpty(constraint)) {
                    activity.refreshScanHeader();
                }
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
