/*
 * Lists installed apps that can still be added to an ignore list, leaving out this app and any
 * package already ignored. onCreate reads an optional "whitelist" string-list extra, sets up the
 * title bar with an empty adapter, then starts a ProcessListLoadTask on a new thread.
 * unregisterCloseReceiver builds a package-keyed AppInfoMap of candidate IgnoreEntry objects from
 * the installed-package cache, and buildSortedList turns such a map into the display order.
 * Neither of those two methods touches views. The whitelist field decides which exclusion source
 * isCandidate consults.
 */
package com.alterel.ui.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import util.collection.AppInfoMap;
import com.alterel.commonactivity.GATrackedBaseActivity;
import com.alterel.func.cache.InstalledPackageList;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.process.ProcessModel;
import com.alterel.lite.R;
import com.alterel.settings.WhiteListManager;
import com.alterel.ui.view.ViewHelper;
import com.alterel.ui.widget.FlatTitleClickListener;
import com.alterel.ui.widget.FlatTitleLayout;
import com.alterel.ui.widget.FlatTitleLayout.ClickType;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessAddMoreActivity extends GATrackedBaseActivity implements FlatTitleClickListener {

    ProcessAddMoreAdapter adapter;
	List apps;
	AddMoreHandler controller = new AddMoreHandler(this, this);
	/**
	 * Null when the intent has no "whitelist" extra; in that case the stored whitelist from
	 * WhiteListManager is used for exclusion instead.
	 */
	private List whitelist = null;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupTheme(savedInstanceState, R.style.TitleBarStyle);
		setContentView(R.layout.proc_add_more_wl);
		whitelist = this.getIntent().getStringArrayListExtra("whitelist");
		initViews();
		createView();
	}

	private void createView() {
		// Loading runs off the main thread; the task is handed this activity.
		new Thread(new ProcessListLoadTask(this)).start();
	}
    
    // Running apps come first (non-system before system), then the rest of the map.
    @SuppressWarnings({ "rawtypes", "unchecked" })
    List buildSortedList(AppInfoMap infoMap) {
        // Returns null rather than an empty list for a null or empty map, so callers must handle
        // null.
        if (infoMap == null || infoMap.size() == 0) {
            return null;
        }
        ActivityManager am = (ActivityManager)MoSecurityApplication.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<IgnoreEntry> appRunningList = new ArrayList<IgnoreEntry>();
        List<IgnoreEntry> appNormalList = new ArrayList<IgnoreEntry>();
        List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
        if (procInfo != null) {
            for (ActivityManager.RunningAppProcessInfo info : procInfo) {
                // Only the first package of each running process is looked up, so other packages
                // sharing that process stay in the remainder group.
                if (info.pkgList == null || info.pkgList.length <= 0) {
                    continue;
                }
                IgnoreEntry entry = (IgnoreEntry) infoMap.get(info.pkgList[0]);
                if (entry != null) {
                    // Selected entries (system apps, as set in unregisterCloseReceiver) go after
                    // the unselected running ones.
                    if (entry.selected) {
                        appNormalList.add(entry);
                    } else {
                        appRunningList.add(entry);
                    }
                    // Removing the matched key keeps the entry from being added again through
                    // values() below. A later process with the same first package then finds
                    // nothing. Example: map {a, b, c}, running a (unselected) and c (selected)
                    // gives [a, c, b].
                    infoMap.remove(info.pkgList[0]);
                }
            }
        }
        List result = new ArrayList();
        result.addAll(appRunningList);
        result.addAll(appNormalList);

        if (infoMap.size() > 0) {
            result.addAll(infoMap.values());
        }
        appRunningList.clear();
        appNormalList.clear();
        // The caller's map is emptied, so the argument cannot be reused after this call.
        infoMap.clear();
        return result;
    }
	
    final AppInfoMap unregisterCloseReceiver() {
        AppInfoMap infoMap = null;
        List<PackageInfo> appList = InstalledPackageList.getInstance().getPackages();
        // With no installed packages the method returns null, not an empty map.
        if (appList != null && appList.size() != 0) {
            // Without a whitelist extra, the stored whitelist (its ProcessModels) is loaded so
            // filtering can use it as the ignore list.
            List stored = whitelist == null ? WhiteListManager.getTaskItems() : null;
            infoMap = new AppInfoMap();
            Iterator<PackageInfo> it = appList.iterator();
            IgnoreEntry entry;
            PackageInfo packInfo;
            while (it.hasNext()) {
                packInfo = it.next();
                if (isCandidate(stored, packInfo.packageName)) {
                    entry = new IgnoreEntry();
                    entry.packageName = packInfo.packageName;
                    entry.appName = LabelNameCache.getInstance().getAppLabel(packInfo.packageName, null);
                    // Marks system apps, which buildSortedList later places after the other
                    // running apps.
                    entry.selected = (packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
                    infoMap.put(entry.packageName, entry);
                } else {
                    // Rejected packages are removed from the list that getPackages returned, not
                    // only left out of the map.
                    it.remove();
                }
            }
        }
        return infoMap;
    }
    
    
    /**
     * Returns false for empty names and for this app's own package. When ignoreList is non-empty
     * it is the only source checked, matched by ProcessModel package name. Otherwise the whitelist
     * extra is checked. If both are null or empty, every other package passes. Each check is a
     * linear scan per package.
     */
    private boolean isCandidate(List ignoreList, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        if (pkgName.equals(getPackageName())) {
            return false;
        }
        if (ignoreList != null && ignoreList.size() > 0) {
            ProcessModel model = null;
            Iterator iterator = ignoreList.iterator();
            while (iterator.hasNext()) {
                model = (ProcessModel) iterator.next();
                if (pkgName.equals(model.getPackageName())) {
                    return false;
                }
            }
        } else if (whitelist != null && whitelist.size() > 0) {
            Iterator<String> it = whitelist.iterator();
            while (it.hasNext()) {
                if (pkgName.equals(it.next())) {
                    return false;
                }
            }
        }
        return true;
    }

    private void initViews() {
        FlatTitleLayout titleLayout = (FlatTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setBackgroundResource(R.drawable.task_title_repeat);
        titleLayout.setMenuVisibility(View.GONE);
        titleLayout.setTitle(getResources().getString(R.string.pm_longclick_ignore));
        // Title-bar clicks arrive in onClickTypeSelected.
        titleLayout.setOnTitleClickListener(this);
        listView = (ListView)findViewById(R.id.proc_add_more_list);
        ViewHelper.disableOverScroll(listView);
        // The list starts empty, so nothing shows until loading supplies items.
        apps = new ArrayList();
        adapter =new ProcessAddMoreAdapter(this,apps);
        listView.setAdapter(adapter);
    }


    @Override
    public void onClickTypeSelected(ClickType clicktype)
    {
        // Only BACK is handled; it closes the screen.
        switch (clicktype) {
        case BACK: {
            this.finish();
            break;
        }
        default:
            break;
        }
    }
}
