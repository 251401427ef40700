/*
 * Holds the state of a similar-photo scan and clean for a grid list: the displayed items grouped
 * by title, the files taken for deletion, per-group check states keyed by group start position,
 * and a fingerprint cache keyed by media id. Scanned files reach items through a ScanHandler bound
 * to the main looper, which pads each group with placeholder files whose visible flag is true, so
 * most loops here skip visible entries. startClean hands selected files to PhotoDeleteThread,
 * whose completion message makes the handler rebuild the list through queueForDelete. Fingerprints
 * are loaded from the dao and saved back through DbSaveThread, and findSimilar compares
 * neighbouring photos to build a result model.
 */
package com.drarivik.cleaner.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.junk.engine.JunkEngineImpl;
import com.alterel.junk.engine.JunkRequestImpl;
import com.alterel.photomanager.MediaFile;
import com.alterel.prefs.AppSettings;
import com.drarivik.cleaner.JunkSimilardatabase.JunkSimiarSQLiteOpenHelper;
import com.drarivik.cleaner.JunkSimilardatabase.PicFingerDao;
import com.drarivik.cleaner.JunkSimilardatabase.PicSimilarFingerCache;
import com.drarivik.cleaner.adapter.ListSource;
import com.drarivik.cleaner.image.ImageHashUtil;
import com.ixvatra.security.MoSecurityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PhotoJunkScanner implements ListSource {

    /**
     * Files removed since the last getPendingStats call, which reads and then empties it;
     * removeItems and startClean fill it.
     */
    private ArrayList pendingList = new ArrayList();

    /** The scan thread. */
    SimilarScanThread scanThread;

    /** Whether it is the first time to scan photos. */
    boolean hasPending;

    /** Result. */
    int cleanCount, fileCount, groupNum;

    /** Result to be recorded. */
    long fileSize, scanSize;

    /** Set to 1 once photos were picked for deletion; report counters. */
    private int hasGroups;
    /**
     * groupCount is set by computeTotals to the number of files taken for deletion; clickCount
     * counts toggleGroup calls. Both go into the stats report.
     */
    int groupCount, clickCount;

    /** Flags. */
    int flags, state;

    /** The context. */
    private Context context;

    /** Displayed data source. */
    LinkedList items;

    /** Content resolver. */
    private ContentResolver resolver;

    /** Start position of the group currently being appended. */
    int dupCount = 0;

    /** Selected items. */
    ArrayList selectedItems;

    /** The handler used to sync. */
    ScanHandler handler;

    /** The listener. */
    EventListener listener;

    /** Selected files' total size. */
    long selectedTotalSize;

    /** Fingerprint cache keyed by media id. */
    HashMap cache = new HashMap();

    /** Cached fingerprints used to confirm similar pairs. */
    private HashMap sameCache;

    /** Cached fingerprints of photos already known to be similar. */
    private HashMap similarCache;

    /** Local lock. */
    private Object lock = new Object();

    /** The dao. */
    PicFingerDao dao;

    /** The checked states. */
    private SparseArray checkStates = new SparseArray();

    private static final String TAG = PhotoJunkScanner.class.getSimpleName();

    /**
     * Positions include the placeholder cells, so the adapter sees the padded grid.
     */
    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Set by getVisibleItems to the index, within the returned list, of the item at measureBottom.
     * It keeps its old value when that item is a placeholder or lies out of range.
     */
    public int lastIndex;

    /**
     * Returns the real items in their order. Example: items [A, pad, B] with measureBottom 2
     * return [A, B] and set lastIndex to 1.
     */
    public ArrayList getVisibleItems(int measureBottom) {
        int totalCount = items.size();
        ArrayList tmpList = new ArrayList(totalCount);
        MediaFile temp = null;
        for (int i = 0; i < totalCount; i++) {
            temp = (MediaFile) items.get(i);
            if (!temp.visible) {
                tmpList.add(temp);
                if (measureBottom == i) {
                    lastIndex = tmpList.size() - 1;
                }
            }
        }
        return tmpList;
    }

    /**
     * Returns the real items that follow the first measurebottom real ones. j counts real items,
     * so for real items A, B, C and measurebottom 1 the result is [B, C]. The guard compares
     * measurebottom with the full item count, placeholders included, and yields an empty list when
     * it is not smaller.
     */
    public ArrayList getVisibleItemsAfter(int measurebottom) {

        int totalCount = items.size();
        ArrayList tmpList = new ArrayList(totalCount);
        MediaFile temp = null;
        int j = 0;
        if (measurebottom < totalCount)
            for (int i = 0; i < totalCount; i++) {
                temp = (MediaFile) items.get(i);
                if (!temp.visible) {
                    j++;
                    if (j > measurebottom) {
                        tmpList.add(temp);
                    }
                }
            }

        return tmpList;
    }

    /**
     * Toggle item.
     * 
     * @param position the position
     */
    public void toggleItem(int position) {
        // priority holds the start position of the file's group, set by ScanHandler.appendFile, so
        // the group's check state is recomputed from there.
        MediaFile file = (MediaFile) items.get(position);
        file.selected = !file.selected;
        updateCheckState(file.priority, file.title);
    }

    /**
     * Toggle group.
     * 
     * @param position the position
     */
    public void toggleGroup(int position) {
        clickCount++;
        MediaFile origin = (MediaFile) items.get(position);
        String title = origin.title;
        // The new state inverts whether the whole group was already selected: a fully selected
        // group is cleared, and any other group becomes fully selected.
        boolean state = !updateCheckState(position, title);
        MediaFile iter;
        // Walks forward from position until it meets a placeholder or a different title, so
        // position is expected to be the group start, and padding cells are never selected.
        for (int i = position; i < items.size(); i++) {
            iter = (MediaFile) items.get(i);
            if (!iter.visible && title.equals(iter.title)) {
                iter.selected = state;
            } else {
                break;
            }
        }
        // Stored after the loop, replacing the value updateCheckState stored for this position
        // before the toggle.
        checkStates.put(position, state);
    }

    /**
     * Remove photos on UI.
     * 
     * @param list the list
     */
    public void removeItems(ArrayList list) {
        // Bit 0x02 records a removal from the UI; StatsReportThread turns the flags into a clean
        // type.
        if (list != null && !list.isEmpty()) {
            flags |= 0x02;
        }
        selectedItems.addAll(list);
        pendingList.addAll(list);
        // Removing from items shifts later positions, which is why the position-keyed check states
        // are refreshed or cleared below.
        items.removeAll(list);
        if (scanThread != null && list != null && !list.isEmpty()) {
            int count = list.size();
            MediaFile file = null;
            for (int i = 0; i < count; i++) {
                file = (MediaFile) list.get(i);
                // For each removed file, drops it from the scan thread's groups and the cache. If
                // its group still exists, the check state is recomputed at the recorded start;
                // otherwise every check state is cleared.
                updateSimilar(file);
                if (scanThread != null && scanThread.containsGroup(file.title)) {
                    updateCheckState(file.priority, file.title);
                } else {
                    checkStates.clear();
                }
            }
        }
    }

    /**
     * Get selected photos.
     * 
     * @return the selected
     */
    public ArrayList getSelected() {
        return selectedItems;
    }

    public ArrayList getScanResults() {
        // Returns the scan thread's preview files, or a new empty list when no scan has been
        // started.
        ArrayList files = null;
        if (scanThread != null) {
            files = scanThread.pickPreviewFiles();
        } else {
            files = new ArrayList();
        }
        return files;
    }

    /**
     * Get the total size.
     * 
     * @return the selected size
     */
    public long getSelectedSize() {
        // Sums sizes over selectedItems, the files already taken for deletion. getSelectedBytes
        // sums instead the files in items that are currently marked selected.
        long size = 0;
        Iterator it = selectedItems.iterator();
        MediaFile f = null;
        while (it.hasNext()) {
            f = (MediaFile) it.next();
            size += f.getSize();
        }
        return size;
    }

    /**
     * Get selected count.
     * 
     * @return the selected count
     */
    public int getSelectedCount() {
        // Counts through isSelected(), while startClean reads the selected field directly.
        Iterator it = items.iterator();
        MediaFile file = null;
        int count = 0;
        while (it.hasNext()) {
            file = (MediaFile) it.next();
            if (file.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Get selected bytes.
     * 
     * @return the selected size
     */
    public long getSelectedBytes() {
        Iterator it = items.iterator();
        MediaFile file = null;
        long size = 0;
        while (it.hasNext()) {
            file = (MediaFile) it.next();
            if (file.isSelected()) {
                size += file.getSize();
            }
        }
        return size;
    }

    /**
     * The stats of pending photos. [0] = count, [1] = bytes.
     * 
     * @return the pending stats
     */
    public long[] getPendingStats() {
        // Counts only real files, then empties pendingList, so a second call straight after
        // returns {0, 0}. Example: pending A of 2048 bytes and B of 1024 gives {2, 3072}.
        ArrayList list = pendingList;
        long[] stats = new long[2];
        int size = list.size();
        MediaFile file = null;
        long szbyte = 0, count = 0;
        for (int i = 0; i < size; i++) {
            file = (MediaFile) list.get(i);
            if (!file.visible) {
                szbyte += file.getSize();
                count++;
            }
        }
        stats[0] = count;
        stats[1] = szbyte;
        pendingList.clear();
        return stats;
    }

    /**
     * Rebuilds the displayed list through the handler, regrouping the remaining files.
     */
    public void queueForDelete() {
        // Message order matters. 6 makes the handler start a fresh pending list, each 7 appends
        // one real file to it with regrouping and padding, and 5 pads the end and moves the list
        // into items. Because items is emptied here first, it stays empty until message 5 is
        // handled.
        dupCount = 0;
        handler.sendEmptyMessage(6);
        while (!items.isEmpty()) {
            MediaFile file = (MediaFile) items.removeFirst();
            if (!file.visible) {
                Message msg = handler.obtainMessage();
                msg.what = 7;
                msg.obj = file;
                handler.sendMessage(msg);
            }
        }
        handler.sendEmptyMessage(5);
    }

    /**
     * Start clean. Picks selected items.
     */
    public void startClean() {
        dupCount = 0;
        if (!pendingList.isEmpty()) {
            pendingList.clear();
        }
        // Bit 0x01 marks a clean started here; together with 0x02 from removeItems the flags read
        // 0x03.
        flags |= 0x01;
        resetChecks();
        MediaFile file = null;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            file = (MediaFile) it.next();
            // Each selected file goes both to selectedItems, used by the delete thread and the
            // totals, and to pendingList, used by getPendingStats. It also leaves its scan group
            // and the cache.
            if (file.selected) {
                selectedItems.add(file);
                pendingList.add(file);
                updateSimilar(file);
            }
        }
        // Deletion runs off the main thread and ends by posting message 9, which drops
        // selectedItems from items and rebuilds the list.
        new PhotoDeleteThread(this).start();
    }

    /**
     * Stop scan.
     */
    public void stopScan() {
        if (scanThread != null) {
            scanThread.requestStop();
        }
    }

    /**
     * Whether is scanning photos.
     * 
     * @return true, if is scanning
     */
    public boolean isScanning() {
        boolean rlt = false;
        if (scanThread != null) {
            // StatsReportThread reports state 1 as a completed scan. Until then, the scan counts
            // as running unless its thread is marked stopped.
            rlt = state != 1 && !scanThread.stopped;
        }
        return rlt;
    }

    public PhotoJunkScanner(Context context, EventListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        // Bound to the main looper, so every message runs on the UI thread whichever thread sends
        // it.
        handler = new ScanHandler(this, Looper.getMainLooper());
        items = new LinkedList();
        selectedItems = new ArrayList();
        dao = JunkSimiarSQLiteOpenHelper.getInstance(context).getDao();
        // Replaces the empty map with the dao's load(false) result, the same load the other
        // constructor uses for sameCache.
        cache = dao.load(false);
    }

    /**
     * Loads both fingerprint caches when {@code separete} is 1.
     */
    public PhotoJunkScanner(int separete) {
        // findSimilar in mode 1 needs similarCache and sameCache, which only this branch loads.
        // With any other value, dao and both caches stay null, and cache stays an empty map.
        if (separete == 1) {
            dao = JunkSimiarSQLiteOpenHelper.getInstance(MoSecurityApplication.getInstance())
                    .getDao();
            similarCache = dao.load(true);
            sameCache = dao.load(false);
        }
    }

    public JunkEngineImpl scanJunk(final ScanCallback callback, final int separate) {
        // Starts an engine scan of photo data. PhotoScanCallback receives the found items and runs
        // findSimilar with the given mode, while EngineStatusListener passes a null result when
        // the engine finishes scanning. The running engine is returned.
        JunkEngineImpl engine = new JunkEngineImpl();
        JunkRequestImpl request = new JunkRequestImpl();
        request.setDataType(EM_JUNK_DATA_TYPE.MYPHOTO);
        request.setListener(new PhotoScanCallback(this, callback, separate, engine));
        engine.setCallback(new EngineStatusListener(this, engine, callback));
        engine.setRequest(request);
        engine.startScan();
        return engine;
    }

    /**
     * Removes the cache.
     * 
     * @param file the file
     */
    void removeCache(MediaFile file) {
        // Writes and the copy in snapshotCache share lock, because DbSaveThread reads the cache
        // from its own thread.
        if (null != cache)
            synchronized (lock) {
                cache.remove(file.getMediaId());
            }
    }

    /**
     * Put in cache.
     * 
     * @param startCheck the media id
     * @param content the content
     */
    private void putCache(Long startCheck, PicSimilarFingerCache content) {
        if (null != cache)
            synchronized (lock) {
                cache.put(startCheck, content);
            }
    }

    /**
     * Snapshot cache.
     * 
     * @return the hash map
     */
    final HashMap snapshotCache() {
        // Copies under lock, so DbSaveThread saves a stable map while other threads go on changing
        // cache.
        HashMap temp = new HashMap();
        if (null != cache)
            synchronized (lock) {
                temp.putAll(cache);
            }
        return temp;
    }

    /**
     * Removes one file from cache.
     * 
     * @param file the file
     */
    private void updateSimilar(MediaFile file) {
        // Does nothing before a scan has started. Otherwise it removes the file from its group and
        // the cache, and if takeUnique returns another file, that file is also removed from its
        // group.
        if (null == scanThread || null == file) {
            return;
        }
        scanThread.removeFromGroup(file);
        removeCache(file);
        MediaFile takeUnique = scanThread.takeUnique(file);
        if (null != takeUnique) {
            scanThread.removeFromGroup(takeUnique);
        }
    }

    /**
     * Gets the cached fingerprint.
     * 
     * @param startCheck the media id
     * @return the cached fingerprint
     */
    PicSimilarFingerCache getCache(long startCheck) {
        // Returns null both for an unknown id and when cache is null.
        if (null == cache) {
            return null;
        }
        PicSimilarFingerCache fingerCache = (PicSimilarFingerCache) cache.get(Long
                .valueOf(startCheck));
        return fingerCache;
    }

    /**
     * Creates the cache.
     * 
     * @param file the file
     * @return the created cache entry
     */
    PicSimilarFingerCache createCache(MediaFile file) {
        // Stores the new entry under the file's media id and returns it. It returns null for a
        // null file.
        if (null != file && null != cache) {
            PicSimilarFingerCache phfc = new PicSimilarFingerCache(file.getMediaId(), file.title,
                    file.getLastModified(), false);
            putCache(file.getMediaId(), phfc);
            return phfc;
        } else {
            return null;
        }
    }

    /*
     * Find similar pictures
     */

    public SimilarPicResultModel findSimilar(List photos, int separete) {
        // Returns null for a null or empty list; otherwise it returns a model whose
        // similarFileSize holds the counted bytes.
        if (photos == null || photos.size() == 0)
            return null;

        SimilarPicResultModel resultModel = new SimilarPicResultModel();
        HashSet similarSet = new HashSet();
        long fileSize = 0;
        long groupNum = 0;
        if (photos != null) {
            String lastHash = null;
            System.currentTimeMillis();
            int count = photos.size();
            SparseArray hashMap = new SparseArray(count);
            // Each photo is compared only with its neighbour at i + 1, so only adjacent photos can
            // be paired. A pair must pass closeByValue with 3 and sizeSimilar with 0.05 before any
            // fingerprint or hash check.
            for (int i = 0; i < count; i++) {
                MediaFile file = (MediaFile) photos.get(i);
                // In mode 1, a photo already in similarCache with an unchanged last-modified time
                // is added without any comparison.
                if (separete == 1 && similarCache.containsKey(file.getMediaId())
                        && ((PicSimilarFingerCache) similarCache.get(file.getMediaId()))
                                .lastModified == file.getLastModified()) {
                    if (!similarSet.contains(file.getFilePath())) {
                        similarSet.add(file.getFilePath());
                        resultModel.addSimilarFile(file);
                        fileSize += file.getSize();
                        groupNum++;
                    }
                } else if ((i + 1) < count) {
                    MediaFile comparedMediaFile = (MediaFile) photos.get(i + 1);

                    if (ImageHashUtil.closeByValue(file, comparedMediaFile, 3)
                            && ImageHashUtil.sizeSimilar(file, comparedMediaFile, 0.05f)) {
                        if (separete == 1) {
                            // In mode 1, the pair is skipped when both photos have current entries
                            // in sameCache and those fingerprints are not similar. A missing or
                            // outdated entry falls through to the checks below.
                            PicSimilarFingerCache db1 = (PicSimilarFingerCache) sameCache.get(file.getMediaId());
                            PicSimilarFingerCache db2 = (PicSimilarFingerCache) sameCache.get(comparedMediaFile
                                    .getMediaId());
                            if (db1 != null && db2 != null
                                    && db1.lastModified == file.getLastModified()
                                    && db2.lastModified == comparedMediaFile.getLastModified()) {
                                if (!ImageHashUtil.isHashSimilar(db1.finger, db2.finger)) {
                                    continue;
                                }
                            }

                        }
                        String filePath1 = file.getFilePath();

                        // Hashes are computed only in mode 1 while fewer than three files are in
                        // the result. Each index is hashed at most once through hashMap, so the
                        // photo hashed as i + 1 reuses its hash as i in the next round. From three
                        // files on, mode 1 takes the unhashed path below.
                        if (separete == 1 && resultModel.similarMediaFileList.size() < 3) {
                            // 比较hash值
                            if (hashMap.get(i) == null) {
                                hashMap.put(i, ImageHashUtil.computeHash(file));
                            }
                            String hash1 = (String) hashMap.get(i);
                            if (lastHash == null) {
                                lastHash = hash1;
                            }
                            if (hashMap.get(i + 1) == null) {
                                hashMap.put(i + 1, ImageHashUtil.computeHash(comparedMediaFile));
                            }
                            String hash2 = (String) hashMap.get(i + 1);
                            if (ImageHashUtil.isHashSimilar(hash1, hash2)) {
                                if (!similarSet.contains(filePath1)) {
                                    similarSet.add(filePath1);
                                    resultModel.addSimilarFile(file);
                                    fileSize += file.getSize();
                                }
                                // Putting the second photo in similarSet keeps it from being added
                                // again when it becomes the first photo of the next pair.
                                similarSet.add(comparedMediaFile.getFilePath());
                                resultModel.addSimilarFile(comparedMediaFile);
                                fileSize += comparedMediaFile.getSize();
                            }
                        } else {
                            if (!similarSet.contains(filePath1)) {
                                similarSet.add(filePath1);
                                resultModel.addSimilarFile(file);
                                // Here the saving is estimated as 80% of the first photo's size
                                // for each photo added. For a 1,000,000-byte first photo not yet
                                // in the set, a pair adds 800,000 twice, 1,600,000 in all.
                                fileSize += (long) (file.getSize() * 0.80f);
                            }
                            similarSet.add(comparedMediaFile.getFilePath());
                            fileSize += (long) (file.getSize() * 0.80f);
                            resultModel.addSimilarFile(comparedMediaFile);
                        }
                    }
                }
            }
            resultModel.similarFileSize = fileSize;
        }
        return resultModel;
    }

    /**
     * Whether is the photo checked to delete.
     * 
     * @param index group position
     * @param name group name.
     */
    public boolean isChecked(int index, String name) {
        // When no state is stored for this group start, it is computed from items and stored.
        return checkStates.get(index) == null ? updateCheckState(index, name) : ((Boolean) checkStates
                .get(index)).booleanValue();
    }

    /**
     * Reset.
     */
    public void resetChecks() {
        // Keeps every key and sets its value to false. Putting an existing key replaces the value
        // in place, so indexing by position stays valid during the loop.
        for (int i = 0; i < checkStates.size(); i++) {
            checkStates.put(checkStates.keyAt(i), false);
        }
    }

    /**
     * update the check state of the photograph
     * 
     * @param index photograph index start position
     * @param name photograph's name
     */
    public boolean updateCheckState(int index, String name) {

        // Scans from index while the title matches and skips placeholders. The result is true only
        // if every real file reached is selected, and the loop stops at the first unselected one.
        // If no real file is found, the stored state is removed, yet true is returned. Example:
        // group [A selected, B not] returns false and stores false at index.
        boolean isAll = true;
        MediaFile file;
        boolean change = false;
        for (int i = index; i < items.size(); i++) {
            file = (MediaFile) items.get(i);
            if (!name.equals(file.title)) {
                break;
            }
            if (!file.visible) {
                change = true;
                if (!file.selected) {
                    isAll = false;
                    break;
                } else {
                    continue;
                }
            }
        }
        if (change) {
            checkStates.put(index, isAll);
        } else {
            checkStates.remove(index);
        }
        return isAll;
    }

    public String getCurrentPath() {
        // Returns an empty string before any scan has started.
        return scanThread != null ? scanThread.randomFileName() : "";
    }

    /**
     * Re-count groups.
     */
    final void recountGroups() {
        // Recomputes fileCount and fileSize from zero over the real items. groupNum gains one each
        // time a real item's title differs from the previous one, starting from its current value.
        // Example: [A1, A2, pad, B1] gives fileCount 3 and adds 2 to groupNum.
        Iterator it = items.iterator();
        MediaFile iter;
        String photoName = "";
        fileCount = 0;
        fileSize = 0;
        while (it.hasNext()) {
            iter = (MediaFile) it.next();
            if (!iter.visible) {
                if (!photoName.equals(iter.title)) {
                    photoName = iter.title;
                    groupNum++;
                }
                fileCount++;
                fileSize += iter.getSize();
            }
        }
    }

    /**
     * Compute totals.
     */
    private void computeTotals() {
        // groupCount becomes the number of files taken for deletion, and their sizes are added to
        // selectedTotalSize on top of its current value.
        if (selectedItems != null) {
            groupCount = selectedItems.size();
            if (groupCount > 0) {
                hasGroups = 1;
            }
            MediaFile file = null;
            Iterator iterator = selectedItems.iterator();
            while (iterator.hasNext()) {
                file = (MediaFile) iterator.next();
                selectedTotalSize += file.getSize();
            }
        }
    }

    /**
     * Schedule a thread to save cache to db file. Also clears groups.
     * 
     * @param context the context
     */
    public void saveCacheAsync(Context context) {
        // The save thread reads only cache, through snapshotCache, and runs while the scan
        // thread's groups are cleared here.
        new DbSaveThread(this).start();
        if (scanThread != null) {
            scanThread.clearGroups();
        }
    }

    /**
     * Start report.
     * 
     * @param sourceFrom the source from
     * @param isStd whether the data from std stat
     */
    public void startReport(final int sourceFrom, final boolean isStd) {
        // Totals are computed on the calling thread before the report thread starts, so that
        // thread sees the updated values.
        computeTotals();
        new StatsReportThread(this, sourceFrom, isStd).start();
    }

    /**
     * Start a scan thread.
     * 
     * @param pickList the interested photo list
     */
    public void startScan(List pickList) {
        // Any running scan is asked to stop and then replaced; the old thread is not waited for.
        stopScan();
        scanThread = new SimilarScanThread(this, pickList);
        scanThread.setPriority(Thread.MAX_PRIORITY);
        scanThread.start();
        AppSettings setting = AppSettings.getInstance(MoSecurityApplication.getInstance());
        // Check is the first time or not.
        hasPending = setting.isFirstRun();
        // The first-run setting is turned off once it has been read as true.
        if (hasPending) {
            setting.setFirstRun(false);
        }
    }

    /**
     * Delete target rows from the media store.
     * 
     * @param where the selection
     * @param args the selection arguments
     */
    void deleteMediaRows(String where, String[] args) {
        // Returns without touching the media store when there is no selection or no argument. The
        // resolver is fetched on first use, and any exception from delete is swallowed, so a
        // failed delete leaves its rows in place without a report.
        if (TextUtils.isEmpty(where) || args == null || args.length == 0)
            return;
        try {
            if (resolver == null) {
                resolver = context.getContentResolver();
            }
            resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, args);
        } catch (Exception e) {
        }
    }

}
