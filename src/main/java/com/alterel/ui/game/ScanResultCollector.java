/*
 * Turns cloud query results into game TaskModels and hands them on when the query ends. Each
 * onPathRecord call with a valid cloud record builds a GameModel for the package and appends it to
 * the shared results list. onFinished passes a copy of that list to the callback, clears the list,
 * reports the shared ScanState value, then stores the app count from GameDataCache. Because
 * ScanState is shared by reference, a skip flag set while collecting reaches onStateChanged.
 */
package com.alterel.ui.game;

import android.text.TextUtils;

import com.alterel.cleancloud.CloudRecord;
import com.alterel.cleancloud.PathRecord;
import com.alterel.func.cache.GameDataCache;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.model.AppPackageInfo;
import com.alterel.model.GameModel;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.util.AppInfoHelper;
import com.alterel.util.CloudQueryListener;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.List;

class ScanResultCollector implements CloudQueryListener {
    final GameBoxManager owner;

    final ScanState state;
    final List results;
    final ScanCallback callback;
    final long timestamp;

    ScanResultCollector(GameBoxManager owner, ScanState state, List results, ScanCallback callback, long timestamp) {
        this.owner = owner;
        this.state = state;
        this.results = results;
        this.callback = callback;
        this.timestamp = timestamp;
    }

    @Override
    public void onPathRecord(String packaeName, PathRecord pathRecord) {

        AppSettings appSettings = AppSettings.getInstance(MoSecurityApplication.getInstance());
        boolean enabled = appSettings.isNotifyEnabled();
        // A null pathRecord gives a null cloudRecord, which fails the check below, so pathRecord
        // is dereferenced only when non-null.
        CloudRecord cloudRecord = pathRecord != null ? pathRecord.parent : null;


        if (cloudRecord != null && !TextUtils.isEmpty(packaeName) && AppInfoHelper.isValidResult(cloudRecord)) {
            // Setting state 2 does not drop the record; its model is still added.
            if (pathRecord.shouldSkip()) {
                state.state = 2;
            }

            TaskModel model = new GameModel();
            model.setTime(AppPackageInfo.getLastUpdateTimeByPackage(packaeName));
            model.setLabel(packaeName);
            // Each new model's checked flag mirrors the current notify setting.
            model.setChecked(enabled);
            model.setPriority(cloudRecord.getPriority());
            model.visible = cloudRecord.visible;
            model.setState(0);

            String title = LabelNameCache.getInstance().getAppLabel(packaeName, null);
            // Falls back to the package name, already checked non-empty, so the description used
            // for name sorting is never empty.
            if (!TextUtils.isEmpty(title)) {
                model.setDescription(title);
            } else {
                model.setDescription(packaeName);
            }
            results.add(model);
        }
    }

    @Override
    public void onFinished() {
        List list = new ArrayList();
        // The callback gets a copy, so clearing results afterwards does not empty the list it
        // received.
        list.addAll(results);
        callback.onItemsReady(list);
        System.currentTimeMillis();
        results.clear();
        // The state is reported after the items, so a receiver has the results before it sees the
        // state.
        callback.onStateChanged(state.state);

        int cachedCount = GameDataCache.getInstance().countApps();
        AppSettings.getInstance(MoSecurityApplication.getInstance()).setAppCount(cachedCount);
    }
}
