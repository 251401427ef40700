/*
 * Whitelists every child of a group item, then removes the group from the screen. The group row at
 * position is removed, the scan time reset, the groups rebuilt and the adapter refreshed before
 * the name is posted. An item with null or empty children does nothing.
 */
package com.alterel.ui.space.newitem;

import android.view.View;

import com.alterel.func.process.ProcessModel;
import com.alterel.functionfragment.JunkItem;
import com.alterel.settings.WhiteListManager;
import com.alterel.ui.space.scan.SpaceScanManager;
import com.drarivik.cleaner.bean.AppJunkInfo;

import java.util.List;

class SpaceBigFileGroupClickListener implements View.OnClickListener {
    final SpaceBigFileActivity activity;
    final JunkItem fileItem;
    final int position;
    final String name;

    SpaceBigFileGroupClickListener(SpaceBigFileActivity _activity, JunkItem _fileItem, int _position, String _name) {
        activity = _activity;
        fileItem = _fileItem;
        position = _position;
        name = _name;
    }

    @Override
    public void onClick(View v) {
        List children = fileItem.getChildren();
        if(children != null && !children.isEmpty()) {
            // One ProcessModel is reused for all children; its label and package name are
            // overwritten on each pass before addCacheItem is called.
            ProcessModel pmodel = new ProcessModel();

            for(AppJunkInfo junkInfo : (List<AppJunkInfo>)children) {
                pmodel.setLabel(junkInfo.getAppName());
                // The key is the package name and file path joined by a colon, e.g. package com.a
                // with path /sdcard/x gives com.a:/sdcard/x.
                pmodel.setPackageName(junkInfo.getPackageName() + ":" + junkInfo.getFilePath());
                WhiteListManager.addCacheItem(pmodel);
            }

            activity.dataGroup.removeItem(position);
            SpaceScanManager.resetScanTime();
            activity.buildGroups();
            activity.adapter.setGroupNames(activity.groupTitles);
            activity.adapter.notifyDataSetChanged();
            activity.postToUi(name);
        }
    }
}
