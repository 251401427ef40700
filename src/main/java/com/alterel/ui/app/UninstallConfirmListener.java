/*
 * Dialog button listener that starts a batch uninstall. It shows a progress dialog sized to the
 * list and converts each UninstallAppInfo into UninstallAppData. It also saves each info through
 * AppDataManager, then hands the list to LocalService tagged with the activity's simple class
 * name.
 */
package com.alterel.ui.app;

import android.content.DialogInterface;

import com.alterel.service.AppDataManager;
import com.alterel.service.LocalService;
import com.drarivik.cleaner.bean.UninstallAppData;
import com.drarivik.cleaner.bean.UninstallAppInfo;

import java.util.ArrayList;

class UninstallConfirmListener implements DialogInterface.OnClickListener{
        final UninstallFreezeListActivity activity;
        final ArrayList infos;

        UninstallConfirmListener(UninstallFreezeListActivity activity, ArrayList infos) {
            this.activity = activity;
            this.infos = infos;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ArrayList<UninstallAppData> target = new ArrayList<UninstallAppData>();
            // originalList is cleared first, so afterwards it holds exactly this batch in the same
            // order as the list sent to LocalService.
            activity.originalList.clear();
            activity.showProgressDialog(infos.size(), true);

            UninstallAppData data;
            for (UninstallAppInfo info : (ArrayList<UninstallAppInfo>)infos){
                data = UninstallAppData.createFromInfo(activity, info);
                target.add(data);
                activity.originalList.add(data);
                AppDataManager.getInstance().saveUninstallAppInfo(info);
            }
            activity.totalCount = target.size();
            LocalService.startUninstall(activity, target, UninstallFreezeListActivity.class.getSimpleName());
        }
    }
