/*
 * Builds the list of installed user apps that can be moved back, then shows it in the restore
 * activity. The worker-thread half fills apps with AppStorageInfo entries, seeds the activity's
 * resultPackages on first load and saves the app count. The UI-thread half sets up a new adapter
 * and selection listener, applies the theme and notice, and starts one package stats query per
 * app. Stats results come back through PackageStatsObserver to the activity's handler.
 */
package com.alterel.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.alterel.common.CommonUtils;
import com.alterel.lite.R;
import com.alterel.model.AppStorageInfo;
import com.alterel.util.AppDataManager;
import com.drarivik.cleaner.adapter.AppRestoreActivityAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class AppLoadTask extends AsyncTask<Object, Object, Object> {

    ArrayList<AppStorageInfo> apps = new ArrayList<AppStorageInfo>();

    //用来获取app的icon 和 label
    PackageManager packageManager = null;
    final AppRestoreActivity activity;
    Context context;

    public AppLoadTask(AppRestoreActivity activity, Context context) {
        this.activity = activity;
        this.context= context;
        packageManager = context.getPackageManager();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInstalledApps();
    }

    @Override
    protected void onPostExecute(Object result) {
        // loadInstalledApps always returns null, so the cast to Void always succeeds, and showApps
        // does not use its argument.
        showApps((Void) result);
    }

    protected Void loadInstalledApps(Void... params) {
    	List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        Map<String, PackageInfo> allPackages = new ConcurrentHashMap<String, PackageInfo>(packages.size());
        Set<String> uniquePackages = new HashSet<String>();
        for (PackageInfo info : packages) {
        	// The app's own package is skipped, so it never lists itself.
        	if (activity.getPackageName().equals(info.packageName)) {
        		continue;
        	}
            allPackages.put(info.packageName, info);
            if (CommonUtils.isUserApp(info.applicationInfo)) {
                // Guards against the same package name appearing twice in the installed list; a
                // name is recorded only after it has been added to apps.
                if (uniquePackages.contains(info.packageName)) {
                    continue;
                }
	            // An app qualifies only if both canMoveBack and isMoveSupported accept it.
	            if(isAppRestorable(info.applicationInfo)){
		            apps.add(AppStorageInfo.fromApplicationInfo(context, packageManager, info.applicationInfo));
	
	            	uniquePackages.add(info.packageName);
	            }
            }
        }
        
        // resultPackages is seeded only while it is still null, so a list already set on the
        // activity survives a reload; seeding takes every loaded app in list order.
        if (activity.resultPackages == null) {
            activity.resultPackages = new ArrayList<String>();
            for (AppStorageInfo app : apps) {
                activity.resultPackages.add(app.packageName);
            }
        }
        //resultPackages中保存app的包名

        AppDataManager.getInstance().saveSystemNumber(context, apps.size());

        return null;
    }

    /**
      * 搬回应用检查
      */
    @SuppressLint("InlinedApi")
    private boolean isAppRestorable(ApplicationInfo appInfo){
    	return CommonUtils.canMoveBack(context,appInfo)&&CommonUtils.isMoveSupported(appInfo);
    }

    protected void showApps(Void result) {
        // A fresh adapter is built on each load, and the selection listener is attached before the
        // adapter is set on the list.
        activity.adapter = new AppRestoreActivityAdapter(activity, apps);
        activity.adapter.setListener(new AppItemSelectListener(this));

        activity.setListAdapter(activity.adapter);

        activity.applyTheme(apps.size());
        
      //在没有一键搬回应用时，显示没有一键搬回应用的信息
        if(apps.isEmpty()){
            activity.showNotice(activity.getString(R.string.no_restore_app));
    	}else{
    		// A non-empty list clears any notice left from an earlier load.
    		activity.showNotice("");
    	}

        for (AppStorageInfo app : apps) {
            // Each query reports asynchronously to its own PackageStatsObserver, which posts the
            // stats to the activity's handler as message 1.
            CommonUtils.queryPackageStats(activity.getApplicationContext(), app.packageName, new PackageStatsObserver(activity));

        }
    }
}
