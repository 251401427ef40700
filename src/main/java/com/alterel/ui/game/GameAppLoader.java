/*
 * Builds the list of installed user apps that can still be added as games and hands it to
 * GameAddActivity. Unless the activity's list is marked empty, it first gathers cached game labels
 * to exclude: the boosted apps when boost is on, or all cached apps otherwise. Each remaining
 * package becomes a GameModel labelled with its package name and described by its app label. The
 * list is then sorted by recent use and posted as message 1 to the activity's handler.
 */
package com.alterel.ui.game;

import android.content.pm.PackageInfo;
import android.os.Message;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.func.cache.GameDataCache;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.model.GameModel;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GameAppLoader implements Runnable {
    
    final GameAddActivity activity;           
    
    GameAppLoader(GameAddActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        List<TaskModel> addModels = new ArrayList<TaskModel>();
        List<PackageInfo> list = InstalledPackageList.getInstance().getInstalledPackages();

        Map<String, String> installedApps = new HashMap<String, String>();
        // Also sets activity.loading, which GameAddHandler later uses as the adapter's selectable
        // flag. When listEmpty is true, loading keeps its old value and nothing is excluded.
        if (!activity.listEmpty) {
            activity.loading = AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled();
            List<TaskModel> recordList;
            if (activity.loading) {
                recordList = GameDataCache.getInstance().getBoostedApps();
            } else {
                recordList = GameDataCache.getInstance().getAllApps();
            }
            for (TaskModel tm : recordList) {
                installedApps.put(tm.getLabel(), "");
            }
            recordList.clear();
        }
        
        //Filter apps
        for (PackageInfo pkg : list) {
            if (TextUtils.isEmpty(pkg.packageName))
                continue;
            if (!CommonUtils.isUserApp(pkg.applicationInfo))
                continue;
            if (pkg.packageName.equals(MoSecurityApplication.getInstance().getPackageName()))
                continue;
            // Cached labels are package names, so this skips apps that are already cached. This
            // app and non-user apps are dropped above.
            if (installedApps.containsKey(pkg.packageName))
                continue;
            
            TaskModel task = new GameModel();
            task.setLabel(pkg.packageName);
            
            String appname = LabelNameCache.getInstance().getAppLabel(pkg.packageName, null);
            
            if (TextUtils.isEmpty(appname)) {
                appname = pkg.packageName;
            }
            
            task.setDescription(appname);
            addModels.add(task);
        }
        installedApps.clear();
        
        //Order apps
        GameBoxManager.getInstance().sortByRecentUse(addModels);
        
        // No message is sent once the activity is finishing.
        if (!activity.isFinishing()) {
            Message completedMsg = activity.helper.obtainMessage();
            completedMsg.obj = addModels;
            completedMsg.what = 1;
            activity.helper.sendMessage(completedMsg);
        }
    }
}
