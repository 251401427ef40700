/*
 * Finds installed apps whose broadcast receivers answer the autostart actions and builds one
 * AutostartItem per package. Each item carries whitelist flags, frequent-start state, root rules
 * and per-component enabled state. scan copies the target list and runs scanReceivers on a new
 * thread via ScanTask, streaming batches to the callback. scanPackage runs the same scan
 * synchronously for one package and gathers it through ResultCollector. Every scan waits for the
 * WhiteListManager to finish loading and builds a fresh AutostartRemoteCache before querying
 * receivers.
 */
package com.alterel.autostarts.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alterel.autostarts.data.AutoStartManager;
import com.alterel.autostarts.data.AutostartRule;
import com.alterel.common.PackageUtils;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.security.report.StatsReporter;
import com.ixvatra.security.root.RootManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AutostartScanner {
	private Context context;
	private ScanCallback callback;
	/**
	 * Read by ScanTask, which lowers the worker thread to background priority when this is set.
	 */
	boolean lowPriority;
	/**
	 * Thread CPU time in milliseconds that one action may use before the results so far are sent
	 * as an intermediate batch; -1 turns batching off.
	 */
	long timeout;
	private List scanTargets = new ArrayList();
	private WhiteListManager whiteListManager = null;

	public AutostartScanner(Context ctx) {
		this.context = ctx;
		if (this.context == null) {
			throw new IllegalArgumentException(
					"The context or callback can't be null");
		}

		// 默认 30毫秒
		this.timeout = 30;
		// Whitelist loading starts in the constructor so it can run in the background before the
		// first scan waits for it.
		initManager();
	}

	/**
	 * Dropping the manager makes the next getWhiteListManager call create a new one and start
	 * loading it again from storage.
	 */
	public void resetManager() {
		synchronized (this) {
			this.whiteListManager = null;
		}
	}

	public WhiteListManager getWhiteListManager() {
		synchronized (this) {
			initManager();
			return this.whiteListManager;
		}
	}

	public void setCallback(ScanCallback callback) {
		this.callback = callback;
	}

	public void setLowPriority(boolean lowPriority) {
		this.lowPriority = lowPriority;
	}

	/**
	 * Returns at once, and nothing happens without a callback. The targets are copied under their
	 * own lock so the worker thread sees a fixed list; an empty copy means every package is in
	 * scope.
	 */
	public void scan() {
		ScanCallback cb = this.callback;
		if (cb != null) {
			int nSize = 0;
			List targets = new ArrayList();
			synchronized (this.scanTargets) { // APP数组
				nSize = this.scanTargets.size();
				if (nSize > 0) {
					targets.addAll(this.scanTargets);
				}
			}

			Thread worker = new Thread(new ScanTask(this, targets, cb));
			worker.setName("AutostartScanner scanCore");
			worker.start();
		}
	}

	public AutostartItem scanPackage(String pkgName, String[] actions) {
		return scanPackageCore(pkgName, actions);
	}

	/**
	 * Returns null unless the scan yields exactly one item whose packageName equals pkgName. The timeout
	 * of -1 means the whole result arrives in the final batch.
	 */
	private AutostartItem scanPackageCore(String pkgName, String[] actions) {
		AutostartItem item = null;
		if ((TextUtils.isEmpty(pkgName)) || (actions == null)
				|| (actions.length <= 0)) {
			return item;
		}
		List targets = new ArrayList();
		targets.add(pkgName);
		List out = new ArrayList();
		// refreshCacheFile is false here, so a single-package scan saves no rules.
		scanReceivers(targets, actions, new ResultCollector(this, out), -1L,
				false);
		// 扫描及收集APP，并更新包名、组件、优先级、开机自启等
		if ((out != null) && (out.size() == 1)) {
			item = (AutostartItem) out.get(0);
			if ((item == null) || (TextUtils.isEmpty(item.packageName))
					|| (!pkgName.equals(item.packageName))) {
				item = null;
			}
		}
		return item;
	}

	/**
	 * Exact, case-sensitive match against AutostartDefine.widgetActions; an empty action or an
	 * empty table gives false.
	 */
	private boolean isAutostartAction(String action) {
		boolean blShow = false;

		if (TextUtils.isEmpty(action))
			return blShow;

		String[] allWidgetActions = AutostartDefine.widgetActions;
		int nSize = allWidgetActions.length;
		if (nSize < 1)
			return blShow;

		for (String tmp : allWidgetActions) {
			if ((!TextUtils.isEmpty(tmp)) && (tmp.equals(action))) {
				return true;
			}
		}
		return blShow;
	}

	/**
	 * True when any action in the receiver's resolved filter is a widget action; scanReceivers
	 * skips such receivers.
	 */
	private boolean hasAutostartAction(IntentFilter filter) {
		boolean result = false;
		if (filter != null) {
			Iterator actions = filter.actionsIterator();
			while (actions.hasNext()) {
				String action = (String) actions.next();
				if (isAutostartAction(action)) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	private void setPackageData(Intent intent, String action) {

		String[] packageActions = AutostartDefine.packageActions;
		for (String tmpAction : packageActions) {
			if (tmpAction.equals(action)) {
				// Package broadcasts get a "package:" scheme URI on the query intent. A filter
				// that names a data scheme only matches intents whose data carries that scheme, so
				// without it those receivers would not be returned.
				Uri uri = Uri.parse("package://");
				intent.setData(uri);
				break;
			}
		}
	}

	/**
	 * A null or empty target list puts every package in scope; otherwise the package must be
	 * listed.
	 */
	private boolean matchesScope(List targets, String packageName) {
		int nSize = 0;
		if (targets == null || (nSize = targets.size()) <= 0) {
			return true;
		} else if (!TextUtils.isEmpty(packageName)
				&& (targets.contains(packageName))) {
			return true;
		}

		return false;
	}

	/**
	 * Runs synchronously. For each action it queries receivers, disabled ones included, and merges
	 * them into per-package items shared across actions. It calls callback.onBatch with
	 * finished=false for intermediate batches and once with finished=true at the end. An item is
	 * delivered in the batch of the action where its package first appeared or in a later one,
	 * never twice. Invalid arguments return without any callback.
	 */
	final void scanReceivers(List targets, String[] actions,
			ScanCallback callback, long timeout, boolean refreshCacheFile) {
		if ((context == null) || (callback == null) || (actions == null)
				|| (actions.length <= 0)) {
			return;
		}

		long scanStart = System.currentTimeMillis();
		PackageManager pm = null;
		try {
			pm = context.getPackageManager();
		} catch (Exception ex) {
			// If the PackageManager is unavailable, the callback still gets a final null batch so
			// listeners are not left waiting.
			callback.onBatch(null, true);
			return;
		}

		// Blocks until the loader thread ends, so the whitelist checks below do not get the
		// not-loaded answers of false and null.
		WhiteListManager wlm = getWhiteListManager();
		if (wlm != null) {
			wlm.waitLoaded(); // 白名单的配置属性加载
		}

		// A new cache is built per scan, so the non-forced load still fetches the app list over
		// IPC and parses the update file every time.
		AutostartRemoteCache cache = new AutostartRemoteCache();
		if (!cache.load(false, true, true)) { // 从update文件中加载频繁自启属性
			cache = null;
		}

		List items = new ArrayList();
		boolean rootAccess = RootManager.getInstance().isConnected();
		HashMap allRules = null;
		// Saved rules are consulted only while a root connection exists.
		if (rootAccess) {
			allRules = AutoStartManager.getRuleMap();
		}
		// Maps each package name to its item across all actions, so a package whose receivers
		// answer several actions gets a single item.
		HashMap packages = new HashMap();
		for (String action : actions) { // 遍历所有CM感兴趣的所有广播接收器
			List receivers = null;
			AutostartItem item = null;

			try {
				Intent intent = new Intent(action);
				setPackageData(intent, action);
				receivers = pm
						.queryBroadcastReceivers(intent, PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_DISABLED_COMPONENTS);
				if ((receivers == null) || (receivers.isEmpty())) {
					continue;
				}

				// ordered holds packages first seen during this action, which are the candidates
				// for the next batch. buffer holds the item of every matching receiver, repeats
				// included, for the refresh after the loop.
				List ordered = new ArrayList();
				List buffer = new ArrayList();

				long start = SystemClock.currentThreadTimeMillis();
				for (Object receiver : receivers) {
					ResolveInfo info = (ResolveInfo) receiver;
					ActivityInfo activity = info.activityInfo;

					String packageName = activity.packageName;
					String component = activity.name;
					// A receiver is skipped when its package is out of scope, is this app itself,
					// or when its filter includes a widget action.
					if ((!matchesScope(targets, packageName))
							|| ((wlm != null) && (wlm.isSelf(packageName)))
							|| (info != null && hasAutostartAction(info.filter))) {
						continue;
					}

					if (!packages.containsKey(packageName)) // 根据规则设置所有APP的核心属性
					{
						item = new AutostartItem();
						item.packageName = packageName;
						item.label = LabelNameCache.getInstance().getAppLabel(packageName, null);
						if (TextUtils.isEmpty(item.label))
							item.label = packageName;

						// A package that cannot be resolved throws here, and the catch below then
						// abandons the remaining receivers of this action.
						PackageInfo appInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES | PackageManager.GET_UNINSTALLED_PACKAGES);
						item.versionCode = appInfo.versionCode;
						item.versionName = appInfo.versionName;
						if ((appInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
							item.system = true;
							item.locked = PackageUtils.isLocked(appInfo);
						} else {
							item.system = false;
						}
						// Whitelist flags are computed once per package, when the item is created,
						// and only if a manager exists.
						if ((item.flags == null) && (wlm != null)) {
							item.flags = new StartFlags();
							item.flags.autoStart = wlm.isWhiteListed(packageName);
							item.flags.overridden = wlm.isListed(packageName);
							item.flags.blocked = wlm.isUidWhite(packageName);
							item.flags.exceptions = wlm.getSettings(packageName);
						}
						// The version code is passed as the environment id, so cache lookups try
						// "crc_versionCode" before "crc_all".
						if ((item.freqState == null) && (cache != null)) {
							item.freqState = new FreqStartState(); // 频繁自启项目
							item.freqState.allowed = cache.isFrequent(packageName,
									item.versionCode);
							item.freqState.blocked = cache.isFrequentAll(
									packageName, item.versionCode);
							item.freqState.app = cache.findApp(packageName);
							item.freqState.restricted = cache
									.hasStarts(item.freqState.app);
						}
						packages.put(packageName, item);
						ordered.add(item);
					} else {
						item = (AutostartItem) packages.get(packageName);
					}
					buffer.add(item);
					Map components = item.components;
					ComponentInfo component_item = null;
					// Components are keyed by receiver class name; the PackageManager enabled
					// state is read only the first time a component is seen.
					if (!components.containsKey(component)) {
						component_item = new ComponentInfo();
						component_item.name = component;
						component_item.flags = pm
								.getComponentEnabledSetting(new ComponentName(
										packageName, component));
						components.put(component, component_item);
					} else {
						component_item = (ComponentInfo) components.get(component);
					}

					// disabled only moves from false to true: an action in the package's exception
					// list marks the component disabled, and later actions never clear it.
					if ((component_item != null) && (!component_item.disabled)
							&& (item.flags != null)) {
						component_item.disabled = ((item.flags.exceptions != null) && (item.flags.exceptions
								.contains(action)));
					}
					// pending makes the rule lookup happen at most once per package in a scan;
					// sortKey and level keep their previous values when the rule is missing or
					// invalid.
					if ((rootAccess) && (allRules != null)
							&& (!item.pending))
					{
						item.pending = true;
						AutostartRule rule = (AutostartRule) allRules
								.get(packageName);
						if ((rule != null) && (rule.isValid())) {
							item.sortKey = rule.getFlags();
							item.level = rule.getLaunchCount();
						}
					}
					component_item.dependencies.add(action);
				}
				// buffer may hold the same item once per matching receiver, so refreshComponents
				// can run several times for one item in one action.
				for (AutostartItem towner : (List<AutostartItem>) buffer) {
					towner.refreshComponents(); // 刷新相关信息的显示
				}

				/* 经过一轮扫描 */
				long use = SystemClock.currentThreadTimeMillis() - start;
				// Example with timeout 30: action A takes 10 ms, so its new items wait in items.
				// Action B then takes 40 ms, so B's new items plus A's waiting ones go out as one
				// intermediate batch and items is emptied. With timeout -1 this branch never runs.
				if ((-1L != timeout) && (use >= timeout)) {
					if (!items.isEmpty()) {
						moveAll(ordered, items);
					}
					callback.onBatch(ordered, false);
					SystemClock.currentThreadTimeMillis();
				} else {
					moveAll(items, ordered);
				}
			} catch (Exception ex) {
			}
		}

		// Whatever is still waiting goes out in the final batch, which is sent even when empty.
		List all = new ArrayList();
		if (!items.isEmpty()) {
			moveAll(all, items);
		}
		callback.onBatch(all, true);

		long scanEnd = System.currentTimeMillis() - scanStart;
		// Reports the wall-clock time of the whole scan in milliseconds.
		StatsReporter.report("ats_full_scan:" + scanEnd);
		// Only the background scan passes true. It saves the rule of each package whose
		// isUserEnabled is false, with its visible components, then empties the package map.
		if (refreshCacheFile) {
			for (AutostartItem artItem : (Collection<AutostartItem>) packages.values()) {
				if (!artItem.isUserEnabled())
					AutoStartManager.saveRule(artItem.packageName,
							artItem.getVisibleComponents());
			}
			packages.clear();
		}
	}

	/**
	 * Appends pool to out in order, then empties pool, so moveAll(ordered, items) puts the waiting
	 * items after the current action's items.
	 */
	private void moveAll(List out, List pool) {
		Iterator iter = pool.iterator();
		while (iter.hasNext()) {
			AutostartItem item = (AutostartItem) iter.next();
			out.add(item);
		}
		pool.clear();
	}

	/**
	 * Runs from the constructor and, under the scanner's monitor, from getWhiteListManager; a
	 * manager is created and its loading started only when none exists.
	 */
	private void initManager() {
		if (this.whiteListManager == null) {
			this.whiteListManager = new WhiteListManager();
			this.whiteListManager.startLoading();
		}
	}
}
