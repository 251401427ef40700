/*
 * Keeps one scan's results in memory and decides when each requested type is complete. Scanners
 * push items through the add methods, which file each item by its data type into one list and
 * report its size to that type's listener. The notify methods mark scans ended, and finish hands
 * each type's copied list to its listener exactly once. prepare must run before a scan, since it
 * clears the lists and flags and stamps scanStart, which the static result cache compares with the
 * last removal time.
 */
package com.alterel.junk.engine;

import com.alterel.func.process.ProcessModel;
import com.alterel.model.APKModel;
import com.alterel.photomanager.MediaFile;
import com.alterel.scan3.JunkScanner;
import com.alterel.scan3.ScanResultPair;
import com.alterel.scan3.SizeStat;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkCleanItem;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.drarivik.cleaner.bean.JunkItemGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeSet;

/**
 * Collects the results of one junk scan by data type, tells each request's listener of the items
 * and sizes as they come and hands it the result list once the scans that produce its type have
 * ended. The scans started are kept as bits (addScanFlag); each end notification clears one:
 * process 0x10, system cache 1, SD cache 2, leftovers 4, APK 8, thumbnails 0x20, audio 0x200,
 * photos 0x400, download folders 0x800, big files 0x1000, fixed cache 0x100, root cache 0x2000.
 * Big files also come from the SD cache and leftover scans, so they are handed on after those,
 * largest first. Finished results are also kept for a while (getTask replays them within a time
 * limit).
 */
class CacheScanController {

	/** Results of the last scans by type, with the time they were kept. */
	private static final Map<IJunkRequest.EM_JUNK_DATA_TYPE, TimedItemList> cache =
			new HashMap<IJunkRequest.EM_JUNK_DATA_TYPE, TimedItemList>();
	/** When an item last left the results: a scan that started before it keeps nothing. */
	private static long lastRemoval = 0;

	/** Big files are handed on largest first. */
	private static final Comparator LARGEST_FIRST = new Comparator() {
		// Compares b to a, so larger sizes sort first; Long.compare avoids the overflow that
		// subtracting two sizes could cause.
		@Override
		public int compare(Object a, Object b) {
			return Long.compare(((JunkInfoBase) b).getSize(), ((JunkInfoBase) a).getSize());
		}
	};

	/**
	 * Maps a data type to its TypeResult; only types given a request through setRequest are ever
	 * delivered.
	 */
	final Map typeResults = new HashMap();

	/**
	 * One list per data type, chosen by listFor; every add, remove and copy of them happens under
	 * this object's lock.
	 */
	final ArrayList sysCache = new ArrayList();
	final ArrayList sysFixedCache = new ArrayList();
	final ArrayList rootCache = new ArrayList();
	final ArrayList sdCache = new ArrayList();
	final ArrayList sdCacheAdv = new ArrayList();
	final ArrayList processList = new ArrayList();
	final ArrayList advertisement = new ArrayList();
	final ArrayList tempFolder = new ArrayList();
	final ArrayList tempFolderAdv = new ArrayList();
	final ArrayList bigFile = new ArrayList();
	final ArrayList appLeftover = new ArrayList();
	final ArrayList appLeftoverAdv = new ArrayList();
	final ArrayList apkFile = new ArrayList();
	final ArrayList uselessThumbnail = new ArrayList();
	final ArrayList myPhotos = new ArrayList();
	final ArrayList myAudios = new ArrayList();
	/**
	 * The last reported sizes of two folders; itemsOf wraps them into a single CALCFOLDER item.
	 */
	SizeStat calcFolderInfoA = null;
	SizeStat calcFolderInfoB = null;

	/**
	 * getApkDirs returns this set itself, not a copy, so callers fill it directly; prepare empties
	 * it.
	 */
	private final TreeSet apkDirs = new TreeSet();
	/**
	 * Types already handed to their listener in this scan, so finish never delivers a type twice.
	 */
	private final List delivered = new ArrayList();
	/**
	 * scanFlags gathers the bits of the scans started, finishedFlags the bits whose end was told;
	 * a scan is pending while its bit is in the first and not the second.
	 */
	private int scanFlags = 0;
	private int finishedFlags = 0;
	/** Ends of the big file scan and of the SD cache scan's item pass, both told as message 100. */
	private int itemPassEnds = 0;
	private boolean stopped = false;
	/**
	 * Compared with lastRemoval before a finished type is kept in the static cache.
	 */
	private long scanStart = 0;
	private IntValueReader engineConfig = null;

	void setEngineConfig(IntValueReader config) {
		engineConfig = config;
	}

	/**
	 * A second request for the same data type replaces the first, since the map is keyed by type.
	 */
	void setRequest(IJunkRequest request) {
		TypeResult result = new TypeResult();
		result.request = request;
		typeResults.put(request.getDataType(), result);
	}

	boolean isEnabled(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		return typeResults.containsKey(type);
	}

	/**
	 * Empties the results before a scan.
	 */
	synchronized void prepare() {
		// Clears every list listFor knows; CALCFOLDER has no list and is reset through the two
		// SizeStat fields below.
		for (IJunkRequest.EM_JUNK_DATA_TYPE type : IJunkRequest.EM_JUNK_DATA_TYPE.values()) {
			List list = listFor(type);
			if (list != null) {
				list.clear();
			}
		}
		calcFolderInfoA = null;
		calcFolderInfoB = null;
		apkDirs.clear();
		delivered.clear();
		scanFlags = 0;
		finishedFlags = 0;
		itemPassEnds = 0;
		stopped = false;
		scanStart = System.currentTimeMillis();
	}

	/**
	 * Empties the process results, before the process scan fills them again.
	 */
	synchronized void reset() {
		processList.clear();
	}

	synchronized void addScanFlag(int flag) {
		scanFlags |= flag;
	}

	/**
	 * Also true when no scan has been started at all.
	 */
	synchronized boolean isAllFinished() {
		return (scanFlags & ~finishedFlags) == 0;
	}

	void stopScan() {
		stopped = true;
	}

	boolean isScanStopped() {
		return stopped;
	}

	// The end notifications of the scans, one bit each.
	void notifyScanStart() { finish(0x10); }
	void notifyScanFinish() { finish(1); }
	void notifyScanCanceled() { finish(2); }
	void notifyScanHalted() { finish(4); }
	void notifyDispatchPrepared() { finish(0x40); }
	void notifyIconPrepared() { finish(0x80); }
	void notifyApkScanStart() { finish(8); }
	void notifyApkScanFinish() { finish(0x100); }
	// The big file scan and the SD cache scan (running beside it) both end with message 100:
	// the big files are done once each of them has ended.
	void notifyMemScanStart() {
		synchronized (this) {
			// Both the big file scan (0x1000) and the SD cache scan (2) started means two ends are
			// needed, otherwise one. Example: scanFlags 0x1002 gives expected 2, so the first call
			// returns early and the second finishes 0x1000.
			int expected = (scanFlags & 0x1000) != 0 && (scanFlags & 2) != 0 ? 2 : 1;
			if (++itemPassEnds < expected) {
				return;
			}
		}
		// Reached after leaving the block; finish takes the lock itself.
		finish(0x1000);
	}
	void notifyMemScanFinish() { finish(0x2000); }
	void notifyMediaScanStart() { finish(0x20); }
	void notifyMediaScanFinish() { finish(0x400); }
	void notifyLargeFileScanStart() { finish(0x800); }
	void notifyLargeFileScanFinish() { finish(0x200); }

	/**
	 * Marks one scan ended and delivers every requested type that became complete; listeners are
	 * called only after the lock is released, from the results gathered in ready.
	 */
	private void finish(int flag) {
		List<TypeResult> ready = new ArrayList<TypeResult>();
		synchronized (this) {
			finishedFlags |= flag;
			boolean allDone = (scanFlags & ~finishedFlags) == 0;
			for (Object key : typeResults.keySet()) {
				IJunkRequest.EM_JUNK_DATA_TYPE type = (IJunkRequest.EM_JUNK_DATA_TYPE) key;
				// Example: scanFlags 0x1006 and finishedFlags 0x6 after the SD cache and leftover
				// ends; BIGFILE's producers 0x1006 still leave 0x1000 pending, so it waits until
				// notifyMemScanStart finishes 0x1000.
				int producers = producersOf(type);
				// A type is complete once the scans that produce it have ended; when every scan
				// has ended, the types whose scans never ran are handed on too, empty.
				if (!delivered.contains(type) && (allDone || ((scanFlags & producers & ~finishedFlags) == 0
						&& (finishedFlags & producers) != 0))) {
					delivered.add(type);
					TypeResult result = (TypeResult) typeResults.get(type);
					// The listener gets a copy, so later adds to the live list do not change what
					// it was handed.
					result.items = new ArrayList(itemsOf(type));
					if (type == IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE) {
						Collections.sort(result.items, LARGEST_FIRST);
					}
					synchronized (cache) {
						// Results of a scan that began at or before the last removal are not kept,
						// as they may still hold removed items.
						if (scanStart > lastRemoval) {
							cache.put(type, new TimedItemList(new ArrayList(result.items)));
						}
					}
					ready.add(result);
				}
			}
		}
		// Requests without a listener are skipped here, but their type still counts as delivered.
		for (TypeResult result : ready) {
			ScanListener listener = result.request.getListener();
			if (listener != null) {
				ListResultHolder holder = new ListResultHolder();
				holder.setDataType(result.request.getDataType());
				holder.setItems(result.items);
				listener.onRequestResult(result.request, holder);
			}
		}
	}

	/**
	 * The scan bits whose end completes a type.
	 */
	private static int producersOf(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		// A type is complete when every started scan among its bits has ended and at least one of
		// them has.
		switch (type) {
		case PROCESS: return 0x10;
		case SYSCACHE: return 1;
		case SDCACHE:
		case SDCACHE_ADV: return 2;
		case APPLEFTOVER:
		case APPLEFTOVER_ADV:
		case ADVERTISEMENT: return 4;
		case TEMPFOLDER:
		case TEMPFOLDER_ADV: return 4 | 8;
		case APKFILE: return 8;
		case SYSFIXEDCACHE: return 0x100 | 8;
		case ROOTCACHE: return 0x2000;
		case USELESSTHUMBNAIL: return 0x20;
		case BIGFILE: return 0x1000 | 2 | 4;
		case MYPHOTO: return 0x400;
		case MYAUDIO: return 0x200;
		case CALCFOLDER: return 0x800;
		// A type with no producer bits waits for allDone, since finishedFlags & 0 is always zero.
		default: return 0;
		}
	}

	/**
	 * CALCFOLDER and any unlisted type get null, which prepare, add and filterJunk treat as a type
	 * to skip.
	 */
	private ArrayList listFor(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		switch (type) {
		case SYSCACHE: return sysCache;
		case SYSFIXEDCACHE: return sysFixedCache;
		case ROOTCACHE: return rootCache;
		case SDCACHE: return sdCache;
		case SDCACHE_ADV: return sdCacheAdv;
		case PROCESS: return processList;
		case ADVERTISEMENT: return advertisement;
		case TEMPFOLDER: return tempFolder;
		case TEMPFOLDER_ADV: return tempFolderAdv;
		case BIGFILE: return bigFile;
		case APPLEFTOVER: return appLeftover;
		case APPLEFTOVER_ADV: return appLeftoverAdv;
		case APKFILE: return apkFile;
		case USELESSTHUMBNAIL: return uselessThumbnail;
		case MYPHOTO: return myPhotos;
		case MYAUDIO: return myAudios;
		default: return null;
		}
	}

	private List itemsOf(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		if (type == IJunkRequest.EM_JUNK_DATA_TYPE.CALCFOLDER) {
			List folders = new ArrayList();
			// No CALCFOLDER item is made until at least one folder size has arrived; a missing one
			// is passed as null.
			if (calcFolderInfoA != null || calcFolderInfoB != null) {
				AppJunkInfo info = new AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE.CALCFOLDER);
				info.setCalcFolderInfo(9, calcFolderInfoA);
				info.setCalcFolderInfo(10, calcFolderInfoB);
				folders.add(info);
			}
			return folders;
		}
		List list = listFor(type);
		// The live list is returned, so callers copy it while holding the lock.
		return list == null ? new ArrayList() : list;
	}

	/**
	 * Adds one found item to the list of its type, unless it is ignored (whitelisted), and tells
	 * the type's listener its size.
	 */
	private void add(JunkInfoBase item) {
		// Null and ignored items are dropped without notifying anyone.
		if (item == null || item.isIgnore()) {
			return;
		}
		IJunkRequest.EM_JUNK_DATA_TYPE type = item.getJunkDataType();
		ArrayList list = listFor(type);
		if (list == null) {
			return;
		}
		synchronized (this) {
			list.add(item);
		}
		// The listener is told outside the lock, with the item's own size and check flag.
		ScanListener listener = listenerOf(type);
		if (listener != null) {
			listener.onSizeFound(item.getSize(), item.isCheck());
		}
	}

	private ScanListener listenerOf(IJunkRequest.EM_JUNK_DATA_TYPE type) {
		TypeResult result = (TypeResult) typeResults.get(type);
		return result == null || result.request == null ? null : result.request.getListener();
	}

	/**
	 * Tells the type's listener what the scan is looking at.
	 */
	void addPath(IJunkRequest.EM_JUNK_DATA_TYPE type, String path) {
		ScanListener listener = listenerOf(type);
		if (listener != null && path != null) {
			listener.onStatus(path);
		}
	}

	void addCache(AppJunkInfo info) {
		add(info);
	}

	void addFileJunk(int kind, JunkFileInfo info) {
		add(info);
	}

	/**
	 * The scan grew an item it had sent before: the new one takes the old one's place.
	 */
	void addScanResult(int kind, ScanResultPair pair) {
		if (pair == null || pair.second == null) {
			return;
		}
		ArrayList list = listFor(pair.second.getJunkDataType());
		// With no old item in the pair, the new one is simply added.
		if (list != null && pair.first != null) {
			synchronized (this) {
				list.remove(pair.first);
			}
		}
		add(pair.second);
	}

	void addProcess(ProcessModel model) {
		add(model);
	}

	void updateProcess(ProcessModel model) {
		add(model);
	}

	void addMediaFile(MediaFile file) {
		add(file);
	}

	void addApkModel(APKModel model) {
		add(model);
	}

	TreeSet getApkDirs() {
		return apkDirs;
	}

	/** The size of the download folder. */
	void addScanFileItem(SizeStat stat) {
		calcFolderInfoA = stat;
	}

	/** The size of the Bluetooth folder. */
	void updateScanFileItem(SizeStat stat) {
		calcFolderInfoB = stat;
	}

	/**
	 * Adds an item of the SD cache scan unless an item with the same path is already there;
	 * false when it was dropped.
	 */
	boolean filterJunk(int kind, JunkInfoBase item) {
		// Duplicates are found by path, ignoring case; an item whose path is unknown is added
		// without a check.
		String path = pathOf(item);
		ArrayList list = item == null ? null : listFor(item.getJunkDataType());
		if (list == null) {
			return false;
		}
		if (path != null) {
			synchronized (this) {
				for (Object one : list) {
					// Example: an existing a/B and a new A/b match, so the new item is dropped and
					// false returned.
					if (path.equalsIgnoreCase(pathOf((JunkInfoBase) one))) {
						return false;
					}
				}
			}
		}
		add(item);
		return true;
	}

	/**
	 * A path the SD cache scan has just accepted, shown as its status.
	 */
	void addScanFinishedJunk(int kind, JunkInfoBase item) {
		if (item != null) {
			addPath(item.getJunkDataType(), pathOf(item));
		}
	}

	void addCleanItem(JunkCleanItem item) {
		// Items titled "end" are left out; unlike add, this skips the ignore check and tells no
		// listener.
		if (item != null && !"end".equals(item.getTitle())) {
			synchronized (this) {
				rootCache.add(item);
			}
		}
	}

	/**
	 * A cleaned or removed item leaves the results, and the kept results are dropped.
	 */
	synchronized void onJunkCleaned(JunkInfoBase item, int kind) {
		onJunkRemoved(item);
	}

	synchronized void onJunkRemoved(JunkInfoBase item) {
		if (item != null) {
			ArrayList list = listFor(item.getJunkDataType());
			if (list != null) {
				list.remove(item);
			}
			synchronized (cache) {
				// Any removal, even of an item in no list, empties the static cache and stamps the
				// time, so scans already running keep nothing.
				lastRemoval = System.currentTimeMillis();
				cache.clear();
			}
		}
	}

	/**
	 * An item the clean has handled (scanType 1 for a standard clean) leaves the results.
	 */
	void addJunkInfo(JunkInfoBase item, int scanType) {
		onJunkRemoved(item);
	}

	private static String pathOf(JunkInfoBase item) {
		if (item instanceof AppJunkInfo) {
			return ((AppJunkInfo) item).getFilePath();
		}
		if (item instanceof JunkFileInfo) {
			return ((JunkFileInfo) item).getFilePath();
		}
		if (item instanceof MediaFile) {
			return ((MediaFile) item).getFilePath();
		}
		if (item instanceof APKModel) {
			return ((APKModel) item).getPath();
		}
		return null;
	}

	/**
	 * The results by data type, for the reports.
	 */
	synchronized Map getScanResultMap() {
		Map map = new HashMap();
		for (IJunkRequest.EM_JUNK_DATA_TYPE type : IJunkRequest.EM_JUNK_DATA_TYPE.values()) {
			// Types with no items are left out; each value is a copy.
			List items = itemsOf(type);
			if (!items.isEmpty()) {
				map.put(type, new ArrayList(items));
			}
		}
		return map;
	}

	/** The standard SD caches found, for the reports. */
	synchronized ArrayList getScanResultList() {
		return new ArrayList(sdCache);
	}

	/** The advanced SD caches found, for the reports. */
	synchronized ArrayList getAdvScanResultList() {
		return new ArrayList(sdCacheAdv);
	}

	/**
	 * A task that replays the kept results of type when they are at most maxAge ms old, or null.
	 * With a source task, the results are added to it and it is returned.
	 */
	JunkScanner getTask(IJunkRequest.EM_JUNK_DATA_TYPE type, long maxAge, JunkScanner source) {
		TimedItemList kept;
		synchronized (cache) {
			kept = cache.get(type);
		}
		// Example: maxAge 60000 with results kept 90000 ms ago gives null.
		if (kept == null || System.currentTimeMillis() - kept.timestamp > maxAge) {
			return null;
		}
		// Only a CacheDataScanTask source is reused; any other source is ignored and a new task is
		// built.
		if (source instanceof CacheDataScanTask) {
			((CacheDataScanTask) source).addData(type, new ArrayList(kept.items));
			return source;
		}
		return new CacheDataScanTask(this, type, new ArrayList(kept.items));
	}

	/**
	 * Clears the results shared by all instances, without stamping lastRemoval.
	 */
	static void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	/**
	 * Turns leftover and temp folder items into clean groups, one per item with all its files, or
	 * its folder when it lists no files.
	 */
	static void fillRubbishQueue(Queue out, Queue in) {
		for (Iterator it = in.iterator(); it.hasNext(); ) {
			JunkInfoBase info = (JunkInfoBase) it.next();
			if (info instanceof JunkFileInfo) {
				JunkFileInfo file = (JunkFileInfo) info;
				// Copied, so later changes to the item's names do not reach the group.
				List paths = new ArrayList(file.getItemNames());
				if (paths.isEmpty() && file.getFilePath() != null) {
					paths.add(file.getFilePath());
				}
				if (!paths.isEmpty()) {
					out.offer(new JunkItemGroup(paths, file.getGroupType(), file));
				}
			}
		}
	}

	/**
	 * Turns root cache items into clean groups.
	 */
	static void fillRootCacheQueue(Queue in, Queue out) {
		for (Iterator it = in.iterator(); it.hasNext(); ) {
			Object one = it.next();
			// Only clean items with a path become groups, one path each.
			if (one instanceof JunkCleanItem && ((JunkCleanItem) one).getPath() != null) {
				out.offer(new JunkItemGroup(((JunkCleanItem) one).getPath(), (JunkCleanItem) one));
			}
		}
	}

	/**
	 * Turns app cache items into clean groups, one per item with all its cache paths.
	 */
	static void fillCacheQueue(Queue in, Queue out) {
		for (Iterator it = in.iterator(); it.hasNext(); ) {
			Object one = it.next();
			if (one instanceof AppJunkInfo) {
				AppJunkInfo info = (AppJunkInfo) one;
				List paths = new ArrayList(info.getPaths());
				if (paths.isEmpty() && info.getFilePath() != null) {
					paths.add(info.getFilePath());
				}
				if (!paths.isEmpty()) {
					// Cache groups always use group type 0, while file groups take theirs from the
					// item.
					out.offer(new JunkItemGroup(paths, 0, info));
				}
			}
		}
	}
}
