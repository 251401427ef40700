/*
 * AsyncTask-style job that sorts unused apps into browser, home-launcher and input-method groups.
 * filterAsync starts it with a one-element array holding the unused-app list. The background step
 * builds the three package sets through PackageQuery and wraps each matching app as an
 * UninstallMultiItem. The finishing step first posts a NotifyRunnable that caches the result, then
 * hands the result to the optional FilterCallback.
 */
package com.alterel.apps.uninstall;

import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.ui.app.AsyncTaskEx;
import com.alterel.watcher.BackgroundThread;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.drarivik.cleaner.bean.UninstallMultiItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class UnusedFilterTask extends AsyncTaskEx {
    
    final PackageQuery owner;

    final FilterCallback callback;
    
    UnusedFilterTask(PackageQuery owner, FilterCallback callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    protected Object doInBackground(Object[] arg0) {
        // filterAsync builds the arguments as a real ArrayList[], so this cast succeeds and
        // filterUnused reads element 0.
        return filterUnused((ArrayList[])arg0);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        notifyResult((ArrayList) result);
    }
    
    /**
     * Each app gets at most one tag, checked in the order browser (0), launcher (1), input method
     * (2). For example, with 2 browsers and 4 launchers installed, an unused launcher is tagged 1,
     * but an unused browser is not tagged at all.
     */
    protected ArrayList filterUnused(ArrayList...unused) {

        ArrayList _unusedApps = unused[0];
        ArrayList<UninstallMultiItem> filtered = new ArrayList<UninstallMultiItem>();
        if (_unusedApps == null || _unusedApps.isEmpty()) {
            return filtered;
        }
        
        /* 
         * collect the package names of browsers, launchers and input methods;
         * an app is only picked when its list holds at least 3 packages.
         * */
        
        /* get browser list*/
        List browserActivities = PackageQuery.getBrowsableActivities();
        Set browserList = null;
        if (!(browserActivities == null || browserActivities.isEmpty())) {
            browserList = new HashSet();  
            for (Iterator iter = browserActivities.iterator(); iter.hasNext();)
            {
                ResolveInfo r = (ResolveInfo) iter.next();
                // Browsers are screened with the preinstalled check; launchers and input methods
                // were already screened with the system-app check inside PackageQuery.
                if (!CommonUtils.isPreinstalledApp(r.activityInfo.applicationInfo) 
                        && !isIgnoredPackage(r.activityInfo.packageName)) {
                    browserList.add(r.activityInfo.packageName);
                }                       
            }
        }
        
        Set launcherList = owner.getHomeLauncherPackages();
        Set inputList = owner.getInputMethodPackages();
        
        for (UninstallAppInfo item : (ArrayList<UninstallAppInfo>) _unusedApps) {
            boolean shouldFiltered = false;
            if (browserList != null && browserList.size() >= 3
                    && browserList.contains(item.getPackageName())) {
                shouldFiltered = true;
                filtered.add(UninstallMultiItem.CREATE(item, 0));
            }

            if (!shouldFiltered && launcherList != null
                    && launcherList.size() >= 3
                    && launcherList.contains(item.getPackageName())) {
                shouldFiltered = true;
                filtered.add(UninstallMultiItem.CREATE(item, 1));
            }

            if (!shouldFiltered && inputList != null
                    && inputList.size() >= 3
                    && inputList.contains(item.getPackageName())) {
                shouldFiltered = true;
                filtered.add(UninstallMultiItem.CREATE(item, 2));
            }
        }
        
        return filtered;
    }
    
    private boolean isIgnoredPackage(String pkgName) {
        // An empty or null name counts as ignored, so it never enters the browser set; one fixed
        // browser package is ignored as well.
        return (TextUtils.isEmpty(pkgName) ? true : "com.android.chrome".equals(pkgName)) ;
    }
    
    protected void notifyResult(ArrayList result) {
        // The cache save and the callback get the same list instance, and no copy is made here;
        // the callback runs on the calling thread and is skipped when null.
        BackgroundThread.postTask(new NotifyRunnable(this, result));
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
