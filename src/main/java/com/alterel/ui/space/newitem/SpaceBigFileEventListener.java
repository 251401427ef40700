/*
 * Handles ignore actions for a row on the big-file screen. Only event 1 acts: it removes the row
 * at the given index from the activity's data group, resets the scan time, rebuilds the groups,
 * gives the adapter the titles, refreshes it and posts the entry's name to the UI.
 */
package com.alterel.ui.space.newitem;

import com.alterel.eventstrategy.IgnoreActionListener;
import com.alterel.functionfragment.JunkItem;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.ui.space.scan.SpaceScanManager;
import com.drarivik.cleaner.bean.JunkFileInfo;

class SpaceBigFileEventListener implements IgnoreActionListener {
    final SpaceBigFileActivity activity;
    final JunkItem fileItem;
    final JunkFileInfo junkType;

    SpaceBigFileEventListener(SpaceBigFileActivity _activity, JunkItem _fileItem, JunkFileInfo _junkType) {
        activity = _activity;
        fileItem = _fileItem;
        junkType = _junkType;
    }

    @Override
    public void onIgnoreAction(int event, int row, int col, Object data) {
        switch(event) {
            case 1:
                // An item variant of 5 marks junkType as BIGFILE before removal. junkType is also
                // read for postToUi, so event 1 needs it non-null.
                if(fileItem != null && fileItem.getVariant() == 5) {
                    junkType.setJunkInfoType(IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
                }

                activity.dataGroup.removeItem(row);
                SpaceScanManager.resetScanTime();
                // setGroupNames reads activity.groupTitles only after buildGroups has run, so the
                // adapter gets the titles from after the removal.
                activity.buildGroups();
                activity.adapter.setGroupNames(activity.groupTitles);
                activity.adapter.notifyDataSetChanged();
                activity.postToUi(junkType.getName());
        }

    }
}
