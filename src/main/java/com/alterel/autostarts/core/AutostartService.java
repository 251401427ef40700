/*
 * Counts packages whose processes appear on their own. init registers a broadcast receiver and an
 * app-launch listener that share this object, and start runs a daemon thread that loops in
 * startMonitor. Each look at the processes compares the current package names with the previous
 * snapshot and counts the new ones, but only while lastAction is set. The counts sit in the apps
 * list under its own monitor, and the IPC getters return copies.
 */
package com.alterel.autostarts.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.IpcService;
import com.alterel.watcher.AppLaunchMonitor;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The autostart service of the service process. FreqReceiver notes the broadcasts that wake apps,
 * AppLaunchListener the app the user brought to the front, and the monitor thread looks at the
 * running processes: a process that comes up while a broadcast is fresh and that the user did not
 * open counts as a start by itself. Apps that start themselves at least the threshold's times are
 * the frequent-start apps that the other processes ask for.
 */
public class AutostartService extends IAutostartService.Stub implements IpcService {

	/** Starts counted before an app is named as starting often. */
	static final int DEFAULT_FREQ_THRESHOLD = 3;
	/** Seconds between two looks at the processes when no broadcast is fresh. */
	static final int IDLE_INTERVAL = 60;

	/**
	 * Static and created once on the main looper by the first init.
	 */
	static Handler handler = null;

	/**
	 * Volatile because they are written from other threads and read by the monitor thread; while
	 * lastAction is null, checkProcesses counts nothing.
	 */
	volatile String lastAction = null;
	volatile int actionIndex = -1;
	volatile String fgPkgName = null;

	/**
	 * Guards interval, fastRounds and wakeUp, and is the monitor the loop waits on.
	 */
	private final Object lock = new Object();
	private final List apps = new ArrayList();
	/**
	 * The previous snapshot of running packages, null until the first look, so the first look
	 * never counts any starts.
	 */
	private HashSet runningPkgs = null;
	private int threshold = DEFAULT_FREQ_THRESHOLD;
	private int interval = IDLE_INTERVAL;
	private int fastRounds = 0;
	private boolean wakeUp = false;
	private Context context = null;
	private WhiteListManager whiteList = null;

	@Override
	public void init() {
		context = MoSecurityApplication.getInstance().getApplicationContext();
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		whiteList = new WhiteListManager();
		whiteList.startLoading();

		FreqReceiver receiver = new FreqReceiver(this);
		IntentFilter filter = new IntentFilter();
		// A filter with a data scheme only matches intents that carry such data, so package
		// actions get their own filter and the other actions a plain one.
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addDataScheme("package");
		for (String action : AutostartDefine.broadcastActions) {
			boolean isPackageAction = false;
			for (String packageAction : AutostartDefine.packageActions) {
				// Marks the action as a package action when any entry of packageActions equals it.
				isPackageAction |= packageAction.equals(action);
			}
			(isPackageAction ? packageFilter : filter).addAction(action);
		}
		// The same receiver is registered twice, once for each filter.
		context.registerReceiver(receiver, filter);
		context.registerReceiver(receiver, packageFilter);

		AppLaunchMonitor.getInstance(context).addLaunchListener(new AppLaunchListener(this));
	}

	@Override
	public void start() {
		MonitorThread thread = new MonitorThread(this, "AutostartMonitor");
		thread.setDaemon(true);
		thread.start();
	}

	int getFreqThreshold() {
		return DEFAULT_FREQ_THRESHOLD;
	}

	void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	void setFgPkgName(String pkgName) {
		this.fgPkgName = pkgName;
	}

	/**
	 * Looks at the processes every seconds for the given rounds, then at the idle pace again; with
	 * now set the next look is at once.
	 */
	void setInterval(int seconds, int rounds, boolean now) {
		// Example: setInterval(5, 3, true) wakes the loop for an immediate look, then waits 5 s
		// twice before going back to 60 s. With rounds 0 the new interval stays in force
		// indefinitely.
		synchronized (lock) {
			interval = seconds;
			fastRounds = rounds;
			if (now) {
				wakeUp = true;
				lock.notifyAll();
			}
		}
	}

	/** Runs on the monitor thread for the life of the process. */
	void startMonitor() {
		while (true) {
			checkProcesses();
			synchronized (lock) {
				// Counts down the fast rounds after each look and restores the idle interval when
				// they run out.
				if (fastRounds > 0 && --fastRounds == 0) {
					interval = IDLE_INTERVAL;
				}
				// Checking wakeUp before waiting keeps a wake request made during checkProcesses
				// from being lost; the loop then skips the wait entirely.
				if (!wakeUp) {
					try {
						// notifyAll from setInterval, a timeout or an early return all lead to the
						// next look.
						lock.wait(interval * 1000L);
					} catch (InterruptedException e) {
						return;
					}
				}
				wakeUp = false;
			}
		}
	}

	/** Counts the packages whose processes came up since the last look while a broadcast is fresh. */
	void checkProcesses() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List processes = am.getRunningAppProcesses();
		HashSet now = new HashSet();
		if (processes != null) {
			for (Object o : processes) {
				ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) o;
				// Uses the package list when the process reports one; otherwise it uses the
				// process name up to its first colon, so "com.x:remote" becomes "com.x".
				if (info.pkgList != null) {
					for (String pkg : info.pkgList) {
						now.add(pkg);
					}
				} else if (info.processName != null) {
					now.add(info.processName.split(":")[0]);
				}
			}
		}
		// The snapshot is replaced before the lastAction test so the baseline stays current even
		// when nothing is counted.
		HashSet before = runningPkgs;
		runningPkgs = now;
		String action = lastAction;
		if (before == null || action == null) {
			return;
		}
		for (Object o : now) {
			String pkg = (String) o;
			// The foreground app and this app's own package are never counted.
			if (!before.contains(pkg) && !pkg.equals(fgPkgName)
					&& !pkg.equals(context.getPackageName())) {
				countStart(pkg);
			}
		}
	}

	private void countStart(String pkg) {
		long time = System.currentTimeMillis();
		// The apps monitor guards both the list and each record's fields; every reader copies the
		// records under it.
		synchronized (apps) {
			FreqStartApp app = find(pkg);
			if (app == null) {
				app = new FreqStartApp();
				app.pkgName = pkg;
				app.firstTime = time;
				// firstTime and isUserApp are set only when the record is created, while
				// isWhiteApp is re-evaluated on every count.
				app.isUserApp = isUserApp(pkg);
				apps.add(app);
			}
			// envId is overwritten with the current actionIndex on every counted start.
			app.envId = actionIndex;
			app.lastTime = time;
			app.totalCount++;
			app.newCount++;
			app.newUpdate = true;
			app.isWhiteApp = whiteList != null && whiteList.isWhiteListed(pkg);
		}
	}

	private boolean isUserApp(String pkg) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
			// A package is a user app when FLAG_SYSTEM is clear; a package not found counts as not
			// a user app.
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private FreqStartApp find(String pkg) {
		for (Object o : apps) {
			FreqStartApp app = (FreqStartApp) o;
			if (pkg.equals(app.pkgName)) {
				return app;
			}
		}
		return null;
	}

	/**
	 * Returns a separate record so callers never hold the live ones guarded by apps.
	 */
	private static FreqStartApp copy(FreqStartApp app) {
		FreqStartApp c = new FreqStartApp();
		c.envId = app.envId;
		c.totalCount = app.totalCount;
		c.newCount = app.newCount;
		c.pkgName = app.pkgName;
		c.firstTime = app.firstTime;
		c.lastTime = app.lastTime;
		c.newUpdate = app.newUpdate;
		c.isUserApp = app.isUserApp;
		c.isWhiteApp = app.isWhiteApp;
		return c;
	}

	/** Every app counted as starting by itself. */
	@Override
	public List getFreqApps() {
		List result = new ArrayList();
		synchronized (apps) {
			for (Object o : apps) {
				result.add(copy((FreqStartApp) o));
			}
		}
		return result;
	}

	/** The apps not white-listed that started by themselves threshold times since last handled. */
	@Override
	public List getFreqStartApps() {
		List result = new ArrayList();
		synchronized (apps) {
			for (Object o : apps) {
				FreqStartApp app = (FreqStartApp) o;
				// Example: with threshold 3, a record with newCount 3 is listed; after
				// onFreqStartHandled sets newCount to 0 it is listed again only after three more
				// starts, while totalCount keeps growing.
				if (app.newCount >= threshold && !app.isWhiteApp) {
					result.add(copy(app));
				}
			}
		}
		return result;
	}

	@Override
	public void removeFreqApp(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		synchronized (apps) {
			// Removes every record with that name; a later counted start creates a fresh record
			// with its counts back at zero.
			for (Iterator it = apps.iterator(); it.hasNext();) {
				if (packageName.equals(((FreqStartApp) it.next()).pkgName)) {
					it.remove();
				}
			}
		}
	}

	/** The app was dealt with: its starts until now no longer make it frequent. */
	@Override
	public void onFreqStartHandled(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		synchronized (apps) {
			FreqStartApp app = find(packageName);
			if (app != null) {
				app.newCount = 0;
				app.newUpdate = false;
			}
		}
	}
}
