/*
 * Dialog button listener that builds a delete list from the activity's uninstalledList: only
 * entries that are checked and still have at least one remaining file go to startDeleteTask.
 * Entries whose remain-files list is null or empty are skipped.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

import com.drarivik.cleaner.bean.UninstallAppData;

import java.util.ArrayList;
import java.util.List;

class FreezableFilterListener implements DialogInterface.OnClickListener{
        final UninstallFreezeListActivity activity;

        FreezableFilterListener(UninstallFreezeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ArrayList<UninstallAppData> target = new ArrayList<UninstallAppData>();

            // The cast assumes uninstalledList holds only UninstallAppData; an element of another
            // type throws ClassCastException inside the loop.
            for(UninstallAppData app : (List<UninstallAppData>) activity.uninstalledList){
                if(app.isChecked()){
                    if(null != app.getRemainFiles() && app.getRemainFiles().size()>0){
                        target.add(app);
                    }
                }
            }

            activity.startDeleteTask(target);
        }
    }
