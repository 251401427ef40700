/*
 * Keeps two kinds of autostart lists. One is CRC-keyed data loaded from an update file plus
 * default and input-method apps. The other is user-chosen white and black package lists stored in
 * AppSettings as '#'-joined strings. Loading happens once on a WhiteListLoader thread, and callers
 * use waitLoaded before querying because most queries return false or null until loaded is set.
 * markWhite and markBlack change the in-memory lists and set dirty, and saveIfDirty writes a
 * snapshot asynchronously through WhiteListSaver.
 */
package com.alterel.autostarts.core;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.common.PackageUtils;
import com.alterel.prefs.AppSettings;
import com.alterel.root.RootAppDetector;
import com.alterel.util.AppQueryHelper;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WhiteListManager {
	/**
	 * Holds computeCrc values: file records with snum -1 plus those added by loadDefaults.
	 */
	List whiteListUids = new ArrayList();

	/**
	 * Maps a package-name CRC to the bitmask that getSettings turns into the list of exception
	 * actions.
	 */
	HashMap uidMap = new HashMap();

	List whiteListPkgs = new ArrayList();

	List blackListPkgs = new ArrayList();

	/**
	 * Set when a mark call changes a list and cleared by saveIfDirty.
	 */
	private boolean dirty = false;
	boolean loaded = false;
	private String ownPackage = null;
	String currentPkg = null;

	private Thread loaderThread = null;

	Object lock = new Object();

	public WhiteListManager() {
		this.ownPackage = MoSecurityApplication.getInstance().getPackageName();
	}

	/**
	 * Does nothing once loaded or while a loader is still running; otherwise starts a new loader
	 * thread.
	 */
	public void startLoading() {
		if ((this.loaded)
				|| ((this.loaderThread != null) && (this.loaderThread.isAlive()))) {
			return;
		}

		this.loaderThread = new WhiteListLoader(this);
		this.loaderThread.setName("AutostartWhiteListManager");
		this.loaderThread.start();
	}

	/**
	 * Blocks until the loader thread ends; an interrupt is swallowed and the current loaded value
	 * returned. Without a loader it returns loaded at once.
	 */
	public boolean waitLoaded() {
		if (this.loaderThread != null) {
			try {
				this.loaderThread.join();
			} catch (InterruptedException e) {
			}
		}
		return this.loaded;
	}

	public String getCurrentPkg() {
		return this.currentPkg;
	}

	/**
	 * Returns null before loading; an unknown package gets bitmask 0, which is what
	 * AutostartHelper.fromBitmask then receives.
	 */
	public List getSettings(String packageName) {
		if (!this.loaded) {
			return null;
		}

		int nUid = getUid(packageName);
		return AutostartHelper.fromBitmask(nUid);
	}

	/**
	 * Root packages count as white even before loading. Otherwise the name's CRC must be in
	 * whiteListUids, and a CRC of 0 is treated as no match.
	 */
	public boolean isUidWhite(String packageName) {
		if (RootAppDetector.isRootPackage(packageName)) {
			return true;
		}

		boolean isUid = false;

		int nUid = 0;
		if (this.loaded) {
			nUid = CrcFileParser.computeCrc(packageName);
			if (nUid != 0)
				synchronized (this.lock) {
					isUid = this.whiteListUids.contains(nUid);
				}
		}
		return isUid;
	}

	/**
	 * The black list wins over everything; otherwise the user white list or the CRC set makes the
	 * package white. isUidWhite takes lock again, which is allowed because Java monitors are
	 * reentrant.
	 */
	public boolean isWhiteListed(String packageName) {
		boolean isWhiteListed = false;

		if (this.loaded && !TextUtils.isEmpty(packageName)) {
			synchronized (this.lock) {
				if (this.blackListPkgs.contains(packageName)) {
					isWhiteListed = false;
				} else if (this.whiteListPkgs.contains(packageName)
						|| (isUidWhite(packageName))) {
					isWhiteListed = true;
				}
			}
		}

		return isWhiteListed;
	}

	/**
	 * True when the user put the package on either list.
	 */
	public boolean isListed(String packageName) {
		boolean bRet = false;

		if (!this.loaded || TextUtils.isEmpty(packageName)) {
			return bRet;
		}

		synchronized (this.lock) {
			if (this.blackListPkgs.contains(packageName)
					|| this.whiteListPkgs.contains(packageName)) {
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * Moves pkg to the white list without duplicates. For example, a pkg on the black list is
	 * removed there and appended to white, so dirty is set. Nothing is written until saveIfDirty.
	 */
	public void markWhite(String pkg) {
		if ((!this.loaded) || (TextUtils.isEmpty(pkg)))
			return;
		synchronized (this.lock) {
			boolean changed = this.blackListPkgs.remove(pkg);
			if (!this.whiteListPkgs.contains(pkg)) {
				changed |= this.whiteListPkgs.add(pkg);
			}
			if (changed)
				this.dirty = true;
		}
	}

	/**
	 * Mirror of markWhite for the black list.
	 */
	public void markBlack(String pkg) {
		if ((!this.loaded) || (TextUtils.isEmpty(pkg)))
			return;
		synchronized (this.lock) {
			boolean changed = this.whiteListPkgs.remove(pkg);
			if (!this.blackListPkgs.contains(pkg)) {
				changed |= this.blackListPkgs.add(pkg);
			}
			if (changed)
				this.dirty = true;
		}
	}

	/**
	 * Works on copies read fresh from settings, not the in-memory lists, which stay unchanged. The
	 * stored lists are rewritten asynchronously only if the entry was present.
	 */
	public void removeEntry(String entry) {
		List white_temp = new ArrayList();
		List black_temp = new ArrayList();
		readLists(white_temp, black_temp, null);
		boolean changed = false;
		changed |= white_temp.remove(entry);
		changed |= black_temp.remove(entry);
		if (changed)
			saveLists(white_temp, black_temp);
	}

	public void saveIfDirty() {
		if (!this.loaded) {
			return;
		}
		// dirty is cleared and the lists are copied under lock, so the saver writes a snapshot
		// that later changes cannot touch.
		synchronized (this.lock) {
			if (this.dirty) {
				this.dirty = false;
				List white = new ArrayList();
				white.addAll(this.whiteListPkgs);
				List black = new ArrayList();
				black.addAll(this.blackListPkgs);
				saveLists(white, black);
			}
		}
	}

	/**
	 * Compares with this application's own package name, ignoring case.
	 */
	public boolean isSelf(String packageName) {
		if ((!TextUtils.isEmpty(packageName))
				&& (!TextUtils.isEmpty(this.ownPackage))) {
			return this.ownPackage.equalsIgnoreCase(packageName);
		}
		return false;
	}

	/**
	 * Writing happens later on BackgroundThread; this returns before the settings are updated.
	 */
	private void saveLists(List white, List black) {
		BackgroundThread.postTask(new WhiteListSaver(this, white, black));
	}

	/**
	 * Returns 0 when the CRC is 0 or has no mapping.
	 */
	private int getUid(String packageName) {
		int uid = 0;
		int nOriginId = CrcFileParser.computeCrc(packageName);
		if (nOriginId != 0)
			synchronized (this.lock) {
				Integer id = (Integer) this.uidMap.get(nOriginId);
				if (id != null) {
					uid = id.intValue();
				}
			}
		return uid;
	}

	/**
	 * An empty path returns false and keeps the old data. Otherwise the CRC set and map are
	 * cleared before the parse, so loadDefaults must run after this to keep its entries.
	 */
	final boolean loadFrom(String filePath) {
		boolean bRet = false;
		if (TextUtils.isEmpty(filePath))
			return bRet;
		synchronized (this.lock) {
			this.whiteListUids.clear();
			this.uidMap.clear();
		}
		bRet = CrcFileParser.readRecordFile(filePath, 1, new WhiteListCallback(
				this));
		return bRet;
	}

	/**
	 * Adds the CRC of the default package and of each input method to whiteListUids, skipping 0
	 * and duplicates.
	 */
	final void loadDefaults() {
		Context ctx = MoSecurityApplication.getInstance()
				.getApplicationContext();
		String defaultPackage = PackageUtils
				.getDefaultPackageName(ctx);
		int nUid = CrcFileParser.computeCrc(defaultPackage);
		synchronized (this.lock) {
			if ((nUid != 0) && (!this.whiteListUids.contains(nUid))) {
				this.whiteListUids.add(Integer.valueOf(nUid));
			}
		}
		Map inputMethods = AppQueryHelper.getInputMethods(ctx, false);
		if (inputMethods != null) {
			Iterator iter = inputMethods.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (entry != null) {

					nUid = CrcFileParser.computeCrc((String) entry.getKey());
					synchronized (this.lock) {
						if ((nUid != 0) && (!this.whiteListUids.contains(nUid)))
							this.whiteListUids.add(Integer.valueOf(nUid));
					}
				}
			}
		}
	}

	/**
	 * Replaces the contents of both lists with the stored '#'-separated values. lock is taken when
	 * given: the loader passes the manager's, and removeEntry passes null because its lists are
	 * local. Example: white "a#b#a" and black "" give [a, b] and [], returning true.
	 */
	boolean readLists(List white, List black, Object lock) {
		if ((white == null) || (black == null)) {
			return false;
		}
		Context ctx = MoSecurityApplication.getInstance()
				.getApplicationContext();
		String white_str = AppSettings.getInstance(ctx).getWhiteList();
		String black_str = AppSettings.getInstance(ctx).getBlackList();
		if (lock != null) {
			synchronized (lock) {
				white.clear();
				black.clear();
				boolean result = splitInto(white_str, "#", white);
				return result | splitInto(black_str, "#", black);
			}
		}
		white.clear();
		black.clear();
		boolean result = splitInto(white_str, "#", white);
		return result | splitInto(black_str, "#", black);
	}

	// 将此路径列表分成一个个单独的PAKCAGE，放入到list中去
	private boolean splitInto(String from, String delimiter, List pool) {
		// Empty pieces and repeats are skipped, so "a##b#a" adds a and b. Returns false for an
		// empty input or delimiter, true otherwise. split treats the delimiter as a regular
		// expression, where "#" has no special meaning.
		boolean result = false;
		if ((pool == null) || (TextUtils.isEmpty(from))
				|| (TextUtils.isEmpty(delimiter)))
			return result;
		try {
			String[] array = from.split(delimiter);
			if (array != null) {
				for (String entry : array) {
					if ((!TextUtils.isEmpty(entry))
							&& (!pool.contains(entry))) {
						pool.add(entry);
					}
				}
			}
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Inverse of splitInto: [a, "", b] gives "a#b". A null or empty list gives null, and a list of
	 * only empty strings gives "".
	 */
	String joinList(List pool) {
		String list_str = null;
		if ((pool != null) && (pool.size() > 0)) {
			list_str = "";
			Iterator iter = pool.iterator();
			while (iter.hasNext()) {
				String subPath = (String) iter.next();
				if (!TextUtils.isEmpty(subPath)) {
					if (!TextUtils.isEmpty(list_str)) {
						list_str = list_str + "#";
					}
					list_str = list_str + subPath;
				}
			}
		}
		return list_str;
	}
}
