/*
 * Adds one app junk entry to the cache whitelist and acts on the boolean result of
 * WhiteListManager.addCacheItem. On true, the row at position is removed from the activity's data
 * group and the adapter refreshed; on false, the screen is left untouched.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.functionfragment.JunkItem;
import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.settings.WhiteListManager;
import com.alterel.ui.space.scan.SpaceScanManager;
import com.drarivik.cleaner.bean.AppJunkInfo;

class SpaceBigFileJunkClickListener implements View.OnClickListener {
    final SpaceBigFileActivity activity;
    final AppJunkInfo junkInfo;
    final JunkItem fileItem;
    final int position;

    SpaceBigFileJunkClickListener(SpaceBigFileActivity _activity, AppJunkInfo _junkInfo, JunkItem _fileItem, int _position) {
        activity = _activity;
        junkInfo = _junkInfo;
        fileItem = _fileItem;
        position = _position;
    }

    @Override
    public void onClick(View v) {
        ProcessModel pmodel = new ProcessModel();
        pmodel.setLabel(junkInfo.getAppName());
        // Ranking 0 whitelists the bare package name and sets killType to 2000. Any other ranking
        // uses the package name and file path joined by a colon, e.g. com.a:/sdcard/x.
        if(junkInfo.getRanking() == 0) {
            pmodel.setPackageName(junkInfo.getPackageName());
            pmodel.killType = 2000;
        } else {
            pmodel.setPackageName(junkInfo.getPackageName() + ":" + junkInfo.getFilePath());
        }

        // A variant of 5 tags junkInfo as BIGFILE before the whitelist call.
        if(fileItem != null && fileItem.getVariant() == 5) {
            junkInfo.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
        }

        // The row is removed only when whitelisting succeeds; the groups are only rebuilt when
        // addCacheItem returns true and fileItem is non-null.
        boolean ret = WhiteListManager.addCacheItem(pmodel);
        if(ret) {
            activity.dataGroup.removeItem(position);
            activity.adapter.notifyDataSetChanged();
        }
        if(ret && fileItem != null) {
            SpaceScanManager.resetScanTime();
            activity.buildGroups();
            activity.adapter.setGroupNames(activity.groupTitles);
            activity.adapter.notifyDataSetChanged();
            // Posts the entry's name, not the app label set on the ProcessModel.
            activity.postToUi(junkInfo.getName());
        }
    }
}
