/*
 * Backs an expandable list of apps offered for uninstall, built from three fixed groups of which
 * only the middle one (GROUP_FREQUENT) ever receives apps through addApp, while the outer two only
 * supply header views. Callers add, remove, look up and sort apps by package name, and feed in
 * size and residual-file results through applySizeUpdate and applyCleanResult; when a matching app
 * is found each of these updates its UninstallAppInfo and then signals stateListener. getGroupView
 * and getChildView build rows from the shared groups list. Scroll state is tracked so rows are
 * bound with an idle flag and the whole list is re-notified once a fling settles.
 */
package com.alterel.ui.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.alterel.common.CommonUtils;
import com.alterel.functionactivity.a.PackageInfoEvent;
import com.alterel.functionactivity.a.PackageNameEvent;
import com.alterel.functionactivity.a.PackageStatsEvent;
import com.alterel.functionactivity.a.PackageEvent;
import com.alterel.net.RequestQueue;
import com.alterel.prefs.AppPreferences;
import com.alterel.ui.app.provider.download.DownloadEvent;
import com.alterel.ui.app.provider.download.DownloadListener;
import com.drarivik.cleaner.adapter.UninstallGeneralItemLayout;
import com.drarivik.cleaner.adapter.UninstallGroupLayout;
import com.drarivik.cleaner.adapter.UninstallListener;
import com.drarivik.cleaner.bean.UninstallAppInfo;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAppUninstallListAdapter extends BaseExpandableListAdapter
		implements Filterable,DownloadListener{
	private Map extras = new HashMap();
	/**
	 * Holds exactly three UninstallAppList entries, created in the constructor, whose positions
	 * match GROUP_TOP, GROUP_FREQUENT and GROUP_BOTTOM.
	 */
	ArrayList groups = new ArrayList();

	/**
	 * False only from a fling until the next scroll-state change; handed to every bound item row
	 * in getChildView.
	 */
	private boolean scrollIdle = true;
	boolean loaded = false;
	boolean dirty = false;

	/**
	 * Consulted in getGroupView before either outer header may be shown.
	 */
	private ActionGate modeChecker;
	
	/**
	 * Read once in the constructor and passed to every bound item row.
	 */
	private int screenWidth = 0;
	
	Context context;

	private AppNameFilter filter;

	/**
	 * Signalled with true after a sort, an updating removal, or an addApp that brings the middle
	 * group to 3 or 5 apps, and with false after the other data changes.
	 */
	private ThrottledDispatcher stateListener;
	
	/**
	 * Built around this adapter and attached to every bound item row.
	 */
	UninstallListener itemOperListener;
	
	AppActionListener listener ;

	/**
	 * Indexes into groups: the top header group, the group that holds the apps, and the bottom
	 * header group.
	 */
	public static int GROUP_TOP = 0; // System
	public static int GROUP_FREQUENT = 1; // Frequent
	public static int GROUP_BOTTOM = 2; // Bottom System
	
	/**
	 * Optional second set of lists: when it has at least two entries, addApp mirrors into its
	 * entry at GROUP_FREQUENT, and removeFromFrequent deletes from any of its lists. This class
	 * never assigns it, so both steps are skipped while it is null.
	 */
	ArrayList frequentGroups;
	
	/**
	 * Caches the screen width and creates the three empty groups before any accessor can run, then
	 * the refresh job that later receives every onEvent signal.
	 */
	public NewAppUninstallListAdapter(Context context) {
		this.itemOperListener = new AdapterEventForwarder(this);
		this.context = context;
		loaded = false;
		screenWidth = CommonUtils.getScreenWidth(this.context) ;
		initModeChecker();
		
		// The order of these adds fixes the group indexes: 0 is the top group, 1 the frequent
		// group, 2 the bottom group.
		groups.add(new UninstallAppList()); // add EMPTY
		groups.add(new UninstallAppList()); // add Frequent
		groups.add(new UninstallAppList()); // add EMPTY
		
		
		this.stateListener = new AdapterRefreshJob(this, this.context);

	}
	
	private void initModeChecker() {
		modeChecker = new ActivityFilterCheck(this);
	}

	public void setListener(AppActionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getGroupCount() {
		return groups.size();
	}
	
	public UninstallAppList getFrequentGroup(){
		return getGroupAt(GROUP_FREQUENT);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildAt(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupAt(groupPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A position past the end reports zero children instead of throwing.
		return groupPosition >= groups.size() ? 0 : ((UninstallAppList) groups.get(groupPosition)).size();
	}
	
	public UninstallAppList getGroupAt(int groupPos) {
		// Returns null for a position past the end, so callers such as getFrequentGroup depend on
		// the three groups created in the constructor.
		return groupPos >= groups.size() ? null : (UninstallAppList) groups.get(groupPos);
	}
	
	public UninstallAppInfo getChildAt(int groupPosition, int childPosition) {
		if (groupPosition >= groups.size())
			return null;
		UninstallAppList g = (UninstallAppList) groups.get(groupPosition);
		return childPosition >= g.size() ? null : g.getApp(childPosition);
	}

	/**
	 * Every group and child id is 0, consistent with hasStableIds returning false, so the list
	 * cannot match rows by id across data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return 0L;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0L;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A convertView is reused only if it is already a group layout; anything else gets a fresh
		// one.
		UninstallGroupLayout v = null;
		if (convertView != null) {
			if (convertView instanceof UninstallGroupLayout) {
				v = (UninstallGroupLayout) convertView;
			} else {
				v = new UninstallGroupLayout(context);
			}
		}else{
			v = new UninstallGroupLayout(context);
		}
		
		// Starts hidden, so the middle group's header is never shown. At most one outer header
		// appears: the top one when isFlagC is true, the bottom one when it is false, and either
		// only if modeChecker allows it and the sort is by frequency.
		v.hide();
		if (GROUP_TOP == groupPosition) {
			if (modeChecker.checkAllowed()&& isFrequentSort() && AppPreferences.getInstance(MoSecurityApplication.getInstance()).isFlagC()) {
				v.show();
				v.setToSystemAppMode();
			}
		}else if(GROUP_BOTTOM == groupPosition) { 
			if (modeChecker.checkAllowed()&& isFrequentSort() && !AppPreferences.getInstance(MoSecurityApplication.getInstance()).isFlagC()) {
				v.show();
				v.setToSystemBottomAppMode();
			}
		}
		
		return v;

	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// The app's stop level serves as the view type, with 0 when the position has no app.
		// Android requires types in the range 0 to getChildTypeCount() minus 1, so stop levels
		// must stay within 0 to 2.
		UninstallAppInfo info = findChild(groupPosition, childPosition);
		return info == null ? 0
				: info.getStopLevel();
	}

	@Override
	public int getChildTypeCount() {
		return 3;
	}
	

	/**
	 * Same lookup as getChildAt, but it also tolerates a null groups list or a null group entry,
	 * returning null in every such case.
	 */
	private UninstallAppInfo findChild(int groupPosition, int childPosition) {
		if (groups != null && groups.size() > groupPosition) {
			UninstallAppList group = (UninstallAppList) groups.get(groupPosition);
			if (group != null && group.size() > childPosition) {
				return group.getApp(childPosition);

			}
		}
		return null;
	}

	/**
	 * Hidden row returned when no app is found at the position or the app's stop level is nonzero.
	 */
	private View createGeneralItemView() {
		UninstallGeneralItemLayout v = new UninstallGeneralItemLayout(context);
		v.hide();
		return v;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		UninstallAppInfo info = findChild(groupPosition, childPosition);
		View v = null;
		if (info == null) {
			return createGeneralItemView();
		}
		int stopLevel = info.getStopLevel();
		// A group header cannot serve as a child row, so it is discarded and a new row is built;
		// any other recycled view is reused as it is.
		if (convertView == null) {
			v = null;
		} else if (convertView != null) {
			if (convertView instanceof UninstallGroupLayout) {
				v = null;
			} else {
				v = convertView;
			}
		}
		if (v == null) {
			switch (stopLevel) {
			case 0:
				v = new UninstallGeneralItemLayout(context);
				break;
			default:
				// For nonzero stop levels a hidden placeholder row is used; only level 0 is bound
				// below.
				v = createGeneralItemView();
				break;
			}
		}
		// Restores a wrap-content height and clears any running animation left on a recycled view
		// before it is shown again.
		resetViewHeight(v);
		switch (stopLevel) {
		case 0:
			// The cast holds because every child row this adapter creates is an
			// UninstallGeneralItemLayout, including the hidden placeholders.
			final UninstallGeneralItemLayout item = (UninstallGeneralItemLayout) v;
			item.show();
			item.setScreenWidth(screenWidth);
			item.bind(info, groupPosition, childPosition, "", isLastChild,scrollIdle);
			
			item.setViewId(info.getPackageName());
			item.setOnItemOperListener(itemOperListener);
			// Computed from the group size, not from the isLastChild argument: in a group of 4
			// apps only childPosition 3 shows the separator.
			if (isLastChild(groupPosition, childPosition)) {
				item.setLastSeqVisibility(View.VISIBLE);
			} else {
				item.setLastSeqVisibility(View.GONE);
			}
			break;
		}

		return v;
	}
	
	private boolean isLastChild(int groupPosition, int childPosition) {
		// Called only after findChild found an app, so groupPosition is already known to be in
		// range.
		UninstallAppList group = (UninstallAppList) groups.get(groupPosition);
		return group != null ? group.size() == childPosition+1 : false; 
	}
	
	private void resetViewHeight(View v) {
		v.clearAnimation();
		ViewGroup.LayoutParams params = v.getLayoutParams();
		// A view with no layout params gets full-width, wrap-content AbsListView params and
		// returns; otherwise only the height is forced back to WRAP_CONTENT and the width is kept.
		if (params == null) {
			v.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return;
		} else {
			if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void addApp(UninstallAppInfo app) {
		// Only non-null apps whose isUserApp is false are taken.
		if (app != null && !app.isUserApp()) {
		
			getFrequentGroup().addApp(app);
			if( frequentGroups != null && frequentGroups.size() >= GROUP_FREQUENT+1 ){
				((UninstallAppList)frequentGroups.get(GROUP_FREQUENT)).addApp(app);
			}
			int size = getFrequentGroup().size();
			// Signals true exactly when the new size is 3 or 5: the third add sends true, the
			// fourth sends false.
			stateListener.onEvent(size == 3 || size == 5);
		}
	}
	
	public void refresh() {
		dispatchRefresh();
	}

	private void dispatchRefresh() {
		// Sets dirty and sends a false signal, skipping the signal while stateListener is null.
		dirty = true;
		if (stateListener != null) stateListener.onEvent(false);
	}

	/**
	 * Collects the checked apps of every group.
	 */
	public List getCheckedItems() {
		List apps = new ArrayList();
		for (int i = 0; i < getGroupCount(); i++) {
			apps.addAll(getGroupApps(i));
		}
		return apps;
	}
	/**
	 * Assumes groupPosition is in range, which holds for the loop in getCheckedItems.
	 */
	private List getGroupApps(int groupPosition) {
		return ((UninstallAppList) groups.get(groupPosition)).getCheckedApps();
	}
	
	/**
	 * A null or empty name returns null with no change. The package is removed from the mirror
	 * lists first, then from the first group that holds it; the method returns right after that
	 * removal, so the loop never goes on over a list that has just changed. With update true,
	 * stateListener is signalled with true.
	 */
	public UninstallAppInfo removeAppByPackage(String pkgName, boolean update) {
		if (!TextUtils.isEmpty(pkgName)) {
			removeFromFrequent(pkgName);
			for (UninstallAppList group : (ArrayList<UninstallAppList>) groups) {
				for (Object item : group.getApps()) {
					UninstallAppInfo info = (UninstallAppInfo) item;
					if (pkgName.equals(info.getPackageName())) {
						group.removeByPackage(pkgName);
						if (update)
							stateListener.onEvent(true);
						return info;
					}
				}
			}
		}
		return null;
	}


	/**
	 * Removes only the first match across all mirror lists, skipping null or empty ones.
	 */
	private void removeFromFrequent(String pkgName){
		if( frequentGroups == null || frequentGroups.isEmpty() ) return;
		for( UninstallAppList list : (ArrayList<UninstallAppList>) frequentGroups ){
			if( list == null || list.getApps() == null || list.size() <= 0 ) continue;
			for ( Object item : list.getApps()) {
				UninstallAppInfo info = (UninstallAppInfo) item;
				if ( pkgName.equals(info.getPackageName()) ) {
					list.removeApp(info);
					return;
				}
			}
		}
	}
	
	public int getFrequentCount(){
		return getFrequentGroup().size();
	}

	/**
	 * Sums each group's getTotalSize, so the two header groups add whatever their lists report.
	 */
	public long getTotalSize() {
		long total = 0;
		for (int i = 0; i < getGroupCount(); i++) {
			total += getGroupSize(i);
		}
		return total;
	}
	
	private long getGroupSize(int groupPosition) {
		return ((UninstallAppList) groups.get(groupPosition)).getTotalSize();
	}

	/**
	 * Clears the selection flag of each listed app and sends one false signal per app: a list of
	 * 10 apps sends 10 signals, an empty list sends none.
	 */
	public void updateItems(List appList) {
		for (UninstallAppInfo info : (List<UninstallAppInfo>) appList) {
	            info.setSelected(false);
	            stateListener.onEvent(false);
		}
	}
	
	public UninstallAppInfo getAppByPackage(String packageName) {
		// Groups are searched in index order and the first match wins.
		for ( UninstallAppList group : (ArrayList<UninstallAppList>) groups ) {
			UninstallAppInfo info = group.findByPackage(packageName);
			if ( info != null )
				return info;
		}
		return null;
	}
	
	public boolean applyCleanResult(PackageInfoEvent event) {
		// A null event or an unknown package returns false and sends no signal.
		if ( event == null ) return false;
		UninstallAppInfo appItem = getAppByPackage(event.packageName);
		if ( appItem != null && hasCleanResult(event)) {
			appItem.setRemainFileSize(event.size);
			appItem.setExternalDataPaths(event.items);
			stateListener.onEvent(false);
			return true;
		}
		return false;
	}
	
	/**
	 * An event counts if it lists at least one path, or, with no paths, if its size is positive:
	 * no paths and size 0 is rejected, no paths and size 1 is accepted.
	 */
	private boolean hasCleanResult(PackageInfoEvent event) {
		ArrayList paths = event.items;
		long size = event.size;
		
		if (paths == null || paths.isEmpty()) {
			return size > 0; 
		}else{
			return true;
		}
	}
	
	public boolean applySizeUpdate(PackageStatsEvent pse) {
		// An empty or null package name, or one that is not in the list, returns false and sends
		// no signal.
		if (TextUtils.isEmpty(pse.getPackageName())) {
			return false;
		} else {
			UninstallAppInfo u = getAppByPackage(pse.getPackageName());
			if (u != null) {
				long cacheSize = pse.getCacheSize();
				long dataSize = pse.getDataSize();
				long extSize = pse.getSize();
				long codeSize = pse.getCodeSize();
				long appSize = pse.getAppSize();
				
				// The cache size always overwrites the app size, while the other values overwrite
				// only when positive, so a zero reading keeps the earlier value.
				u.setAppSize(cacheSize);
				if (dataSize > 0)
					u.setObbSize(dataSize);
				if (extSize > 0)
					u.setExternalDataSize(extSize);
				if (codeSize > 0 || appSize > 0)
					u.setDataAndCacheSize(codeSize, appSize);
				stateListener.onEvent(false);
				return true;
			}
		}
		return false;
	}
	
	public void sortBy(NewAppUninstallActivity.APP_SORT_TYPE type) {
		// Only the middle group is sorted; the frequency sort also marks duplicate names
		// afterwards.
		switch (type) {
		case DATE:
			getFrequentGroup().sortByTime();
			break;
		case ALL_SIZE:
			getFrequentGroup().sortBySize();
			break;
		case INTERNAL_SIZE:
			getFrequentGroup().sortByCount();
			break;
		case NAME:
			getFrequentGroup().sortByName();
			break;
		case FREQUENCE:
			getFrequentGroup().sortByScore();
			getFrequentGroup().markDuplicateNames();
			break;
		default:
			break;
		}
		// Sent for every type, including ones that match no case above.
		stateListener.onEvent(true);
	}

	public void onPackageChanged(PackageEvent o) {
		refreshAppInfo(o.getPackageName());
	}
	public void onEvent(PackageNameEvent o) {
	}
	
	/**
	 * Replaces the ApplicationInfo of a package already in the list; it sends no signal to
	 * stateListener.
	 */
	private void refreshAppInfo(String packageName) {
		UninstallAppInfo app = getAppByPackage(packageName);
		if (app != null) {
			ApplicationInfo ai = CommonUtils.getApplicationInfo(context, packageName);
			if (ai != null)
				app.setAppInfo(ai);
		}
	}
	
	
	@Override
	public Filter getFilter() {
		// Created on first use and reused by every later call.
		if ( filter == null ) 
			filter = new AppNameFilter(this);
		return filter;
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fling clears scrollIdle. Returning to idle after it sets the flag again, calls
		// notifyDataSetChanged so the rows rebind with the idle flag, and resumes RequestQueue.
		// Idle with no fling before it does nothing, and touch scrolling only sets scrollIdle to
		// true.
		if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == scrollState) {
			scrollIdle = false;
		} else if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
			if (!scrollIdle) {
				scrollIdle = true;
				notifyDataSetChanged();
				RequestQueue.getInstance().resume();
			}
		} else {
			scrollIdle = true;
		}

	}


    public void release() {
    }
    
	private boolean isFrequentSort(){
		// The sort type is read from the hosting activity; any other context counts as a frequency
		// sort, so the outer headers may show.
		if( context instanceof NewAppUninstallActivity ){
			return ((NewAppUninstallActivity)context).sortType == NewAppUninstallActivity.APP_SORT_TYPE.FREQUENCE;
		}
		return true;
	}
	
	@Override
	public void onDownloadChanged(DownloadEvent notice) {
	}
}
