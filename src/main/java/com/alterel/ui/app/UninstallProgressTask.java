/*
 * Deletes remaining files for a list of UninstallAppData and reports through the activity's
 * deleteHandler: message 13 carries each item's display name, and message 14 marks the end.
 */
package com.alterel.ui.app;

import android.os.Message;

import com.drarivik.cleaner.bean.UninstallAppData;

import java.util.ArrayList;
import java.util.List;

class UninstallProgressTask implements Runnable{
        final UninstallFreezeListActivity activity;
        final ArrayList infos;

        UninstallProgressTask(UninstallFreezeListActivity activity, ArrayList infos) {
            this.activity = activity;
            this.infos = infos;
        }

        @Override
        public void run() {
            for(UninstallAppData data : (ArrayList<UninstallAppData>)infos){
                // Items are processed only while sActive is false. Once CancelDialogListener sets
                // it to true the remaining items are skipped, but the loop still runs to the end
                // and 14 is still sent.
                if (!UninstallFreezeListActivity.sActive) {
                    Message msg = Message.obtain();
                    msg.what = 13;
                    msg.obj = data.getDisplayName();
                    activity.deleteHandler.sendMessage(msg);
                    if(null != data.getRemainFiles()){
                        activity.deleteFiles(data.getRemainFiles());
                    }

                    // check() is called on every uninstalledList entry with the same package name,
                    // not only the first one found.
                    for(UninstallAppData d : (List<UninstallAppData>) activity.uninstalledList){
                        if(d.getPackageName().equals(data.getPackageName())){
                            d.check();
                        }
                    }
                }
            }
            activity.deleteHandler.sendEmptyMessage(14);
        }
    }
