/*
 * Builds sets of package names for non-system input methods and non-system home launchers, and a
 * list of browser activities, by querying the PackageManager through the application context. One
 * eagerly created instance serves all callers. filterAsync hands a list of unused apps to
 * UnusedFilterTask, whose doInBackground step calls back into these queries and uses their results
 * to tag apps. The browser lookup is static and drops every package whose name starts with one of
 * a fixed set of prefixes.
 */
package com.alterel.apps.uninstall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.InputMethod;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.ixvatra.security.MoSecurityApplication;

import util.collection.StringSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PackageQuery {
    
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static PackageQuery instance = new PackageQuery();
    
    private PackageQuery() {
        
    }
    
    public static PackageQuery getInstance() {
        return instance;
    }

    /**
     * Returns an empty set when the package manager is null or when no service answers the
     * input-method action; packages are collected in a set, so an app offering several
     * input-method services appears once.
     */
    public Set getInputMethodPackages() {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        Set pkgList = new HashSet();
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            Intent intent = new Intent();
            intent.setAction(InputMethod.SERVICE_INTERFACE);
            List appList = pm.queryIntentServices(intent, PackageManager.GET_SERVICES);
            if (appList != null && appList.size() > 0) {
                for (Iterator iter = appList.iterator(); iter.hasNext();) {
                    ResolveInfo r = (ResolveInfo) iter.next();
                    if (r.serviceInfo != null && !TextUtils.isEmpty(r.serviceInfo.packageName)) {
                        // A service match carries serviceInfo, not activityInfo, so its
                        // applicationInfo is used for the system-app check.
                        if (r.serviceInfo.applicationInfo != null) {
                            if (!CommonUtils.isSystemApp(r.serviceInfo.applicationInfo)) {
                                pkgList.add(r.serviceInfo.packageName);
                            }
                        } else {
                            pkgList.add(r.serviceInfo.packageName);
                        }
                        
                    }
                }
            }
        }
        return pkgList;
    }
    
    public Set getHomeLauncherPackages() {
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        Set pkgList = new HashSet();
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            // ACTION_MAIN with CATEGORY_HOME is the intent the platform resolves to launchers;
            // flags 0 returns every match rather than only default ones, and system-app launchers
            // are then skipped.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo r : list) {
                if (!CommonUtils.isSystemApp(r.activityInfo.applicationInfo)) {
                    pkgList.add(r.activityInfo.packageName);
                }
            }
        }
        return pkgList;
    }
    
    /**
     * Asynchronously picks the unused apps that are browsers, home launchers or input methods.
     * 
     * @param unusedApps
     * @param callback
     */
    public void filterAsync(ArrayList unusedApps, FilterCallback callback) {
        UnusedFilterTask task = new UnusedFilterTask(this, callback);
        task.execute(new ArrayList[] {
            unusedApps
        });
    }
    
    /**
     * Returns the browsable activities, without those of the excluded packages.
     * 
     * @return
     */
    public static List getBrowsableActivities() {
        
        Context context = MoSecurityApplication.getInstance().getApplicationContext();
        List resolvedActivityList = null;
        PackageManager pm = context.getPackageManager();
        Intent browsableIntent = new Intent(Intent.ACTION_VIEW);
        browsableIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The data URI gives the intent an http scheme, which is what browser activities filter
        // on; MATCH_DEFAULT_ONLY then keeps only activities that also declare the default
        // category.
        browsableIntent.setData(Uri.parse("http://www.sample.example"));
        resolvedActivityList = pm.queryIntentActivities(browsableIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // The list is filtered in place, so the caller gets back the same list object the package
        // manager returned, minus the excluded entries.
        removeExcludedApps(resolvedActivityList);
        return resolvedActivityList;
    }
    
    private static void removeExcludedApps(List resolvedActivityList) {
        
        if (resolvedActivityList == null) {
            return;
        }
        // Entries are prefixes, not full names: any package that starts with one, including its
        // subpackages, is removed.
        StringSet<String> excludedList = new StringSet<String>();
        excludedList.add("com.taobao");
        excludedList.add("com.xunlei");
        excludedList.add("com.snda.wifilocating");
        
        // Matches are gathered first and removed after the loop, because removing from the list
        // inside the for-each loop would throw ConcurrentModificationException; entries with a
        // null activityInfo are never removed.
        List removeList = new ArrayList();
        for (Object obj : resolvedActivityList) {
            ResolveInfo appInfo = (ResolveInfo) obj;
            ActivityInfo activityInfo = appInfo.activityInfo;
            if (activityInfo == null)
                continue;
            String pkgName = activityInfo.packageName;
            for (String exclude : excludedList) {
                if (pkgName.startsWith(exclude)) {
                    removeList.add(appInfo);
                }
            }
        }
        resolvedActivityList.removeAll(removeList);
    }
}
