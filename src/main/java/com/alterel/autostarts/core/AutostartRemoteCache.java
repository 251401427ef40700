/*
 * Caches frequent-autostart data for one scan from two sources. One is the app list fetched over
 * IPC from the autostart service. The other is two record maps that are cleared and then rebuilt
 * by parsing an update file with CrcFileParser. Until load has run, findApp returns null and both
 * map checks return false. Queries take lock around the list and maps, and the service handle is
 * looked up lazily and kept once found.
 */
package com.alterel.autostarts.core;

import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alterel.synipc.IAutostartService;
import com.alterel.synipc.IpcServiceManager;
import com.ixvatra.security.update.UpdateFiles;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AutostartRemoteCache {
	private IAutostartService service = null;
	private List appList = null;
	private boolean loaded = false;

	/**
	 * Both maps are looked up with buildKey strings; startMap answers isFrequent and freqMap
	 * answers isFrequentAll.
	 */
	HashMap startMap = new HashMap();
	HashMap freqMap = new HashMap();

	Object lock = new Object();

	/**
	 * The body runs only on the first call or when force is set. loaded becomes true even if the
	 * fetch or file read fails, so the method returns true on every path and later non-forced
	 * calls do nothing.
	 */
	public boolean load(boolean force, boolean loadFile, boolean loadApps) {
		if ((force) || (!this.loaded)) {
			if (loadApps) {
				fetchApps();
			}
			if (loadFile) {
				loadFromUpdate(UpdateFiles.getAtsSrPath());
			}
			this.loaded = true;
		}

		return this.loaded;
	}

	public boolean isFrequent(String name, int envId) {
		boolean freq = false;
		synchronized (this.lock) {
			freq = checkMap(name, envId, this.startMap);
		}
		return freq;
	}

	public boolean isFrequentAll(String name, int envId) {
		boolean freq = false;
		synchronized (this.lock) {
			freq = checkMap(name, envId, this.freqMap);
		}
		return freq;
	}

	/**
	 * Linear search of the fetched list for the first entry whose pkgName equals name exactly;
	 * gives null for an empty name or before any list was fetched.
	 */
	public FreqStartApp findApp(String name) {
		FreqStartApp target = null;
		synchronized (this.lock) {
			if ((!TextUtils.isEmpty(name)) && (this.appList != null)
					&& (this.appList.size() > 0)) {
				Iterator iter = this.appList.iterator();
				while (iter.hasNext()) {
					FreqStartApp app = (FreqStartApp) iter.next();
					if ((app != null) && (!TextUtils.isEmpty(app.pkgName))
							&& (name.equals(app.pkgName))) {
						target = app;
						break;
					}
				}
			}
		}
		return target;
	}

	/**
	 * findApp takes and releases lock on its own, so the lookup and the removal are two separate
	 * critical sections. The service is told to drop the app even when no local entry matched, and
	 * a RemoteException is only printed.
	 */
	public void removeApp(String name) {
		FreqStartApp target = findApp(name);
		synchronized (this.lock) {
			if ((target != null) && (this.appList != null))
				this.appList.remove(target);
		}
		IAutostartService service = getService();
		if (service != null)
			try {
				service.removeFreqApp(name);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}

	public boolean hasStarts(FreqStartApp app) {
		return (app != null) && (app.totalCount > 0);
	}

	/**
	 * Tries the environment-specific key first and falls back to the "all" key. For example, if
	 * computeCrc(name) is 12345 and envId is 7, "12345_7" is tried, then "12345_all". An empty
	 * name or a null pool gives false.
	 */
	private boolean checkMap(String name, int envId, HashMap pool) {
		boolean ret = false;
		if ((!TextUtils.isEmpty(name)) && (pool != null)) {
			int nameKey = CrcFileParser.computeCrc(name);
			String key = buildKey(nameKey, envId);
			AddressRecord record = (AddressRecord) pool.get(key);
			key = buildKey(nameKey, -1);
			if (record == null) {
				record = (AddressRecord) pool.get(key);
				ret = record != null;
			} else {
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Returns true whenever a service handle exists, even if getFreqApps threw and appList kept
	 * its old value.
	 */
	private boolean fetchApps() {
		boolean result = false;
		IAutostartService service = getService();
		if (service != null) {
			try {
				synchronized (this.lock) {
					this.appList = service.getFreqApps();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			result = true;
		}
		return result;
	}

	/**
	 * An empty path returns false and leaves the maps as they were. Otherwise both maps are
	 * emptied first so no keys from an earlier load survive, and the parser's result is returned.
	 */
	private boolean loadFromUpdate(String filePath) {
		boolean result = false;
		if (TextUtils.isEmpty(filePath)) {
			return result;
		}
		synchronized (this.lock) {
			this.startMap.clear();
			this.freqMap.clear();
		}
		result = CrcFileParser.readRecordFile(filePath, 2,
				new RecordCollector(this));
		return result;
	}

	/**
	 * envId -1 becomes the literal "all": buildKey(12345, -1) gives "12345_all" and
	 * buildKey(12345, 7) gives "12345_7".
	 */
	String buildKey(int name, int envId) {
		return "" + name + "_" + (-1 == envId ? "all" : Integer.valueOf(envId));
	}

	/**
	 * A null result, or a binder that is not an IAutostartService, leaves the field null so the
	 * next call tries again.
	 */
	private IAutostartService getService() {
		if (this.service == null) {
			IInterface binder = IpcServiceManager.getInstance().getService(
					IpcServiceManager.autostartServiceName);
			if ((binder != null) && ((binder instanceof IAutostartService))) {
				this.service = ((IAutostartService) binder);
			}
		}
		return this.service;
	}
}
