/*
 * Collects counts and byte sizes for a junk scan and clean session, on top of the timers kept by
 * JunkReport. Each add or remove call wraps its work in a task object and enqueues it on a
 * BackgroundTaskQueue whose callback is an InlineExecutor. updateReport runs only after claimStart
 * has succeeded. It sums the sizes of the cached items, combines their clean-type bits, and adds
 * media and calc-folder amounts from the results map. It then converts qualifying cache entries
 * into cloud requests and passes them to a filter. Most totals are fields that are never reset, so
 * repeated calls add to earlier values.
 */
package com.alterel.junkcleandata;

import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloud;
import com.alterel.cleancloud.ItemFilter;
import com.alterel.cleancloud.ScanOptions;
import com.alterel.common.CommonUtils;
import com.alterel.common.DbAccessor;
import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.junk.engine.TypeResult;
import com.alterel.model.APKModel;
import com.alterel.photomanager.MediaFile;
import com.alterel.prefs.AppSettings;
import com.alterel.util.OpLog;
import com.alterel.scan3.SizeStat;
import com.alterel.scan3.CleanEntryConverter;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.BackgroundTaskQueue;
import com.ixvatra.security.util.TaskBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class JunkCleanTracker extends JunkReport {
    int itemCount = 0;
    long scannedBytes = 0;
    long mediaBytes = 0;
    long cacheBytes = 0;
    long apkBytes = 0;
    long bigFileBytes = 0;
    long photoBytes = 0;
    /**
     * Atomic counters, so adds made from different threads each take effect. updateReport
     * subtracts them from the calc-folder sizes and adds them back to scanBytes.
     */
    private AtomicLong cleanedBytes = new AtomicLong(0);
    private AtomicInteger cleanedCount = new AtomicInteger(0);
    private AtomicLong extraCleanedBytes = new AtomicLong(0);
    private AtomicInteger  extraCleanedCount = new AtomicInteger(0);
    /**
     * Path prefixes are loaded once, when the tracker is built; splitPathParts matches paths
     * against them.
     */
    List prefixes = new DbAccessor().getPathPrefixes();
    private long totalBytes = 0L;
    private long scanBytes = 0L;
    private boolean reportEnabled = false;
    private boolean started = false;
    private boolean done = false;
    private boolean scanFinished = false;
    private int cleanType = 0;
    private long extraBytes = 0L;
    /**
     * Tasks enqueued here reach InlineExecutor, which casts each one to Runnable and runs it.
     */
    private BackgroundTaskQueue dispatcher = new TaskBuilder().setCallback(new InlineExecutor(this)).build();
    /**
     * Both values are read once at construction, so later settings changes are not seen by these
     * fields.
     */
    private int scanTypeFlags = CommonUtils.getScanTypeFlags();
    private boolean cloudEnabled = AppSettings.getInstance(MoSecurityApplication.getInstance().getApplicationContext())
        .isCloudEnabled();

    /**
     * Only the first call changes state. Once done is set, updateReport calls onJunkCleaned even
     * when no bytes were scanned.
     */
    final void markDone() {
        if (this.done) {
            return;
        }
        this.done = true;
    }

    public void onProgress(int count) {
    }

    public void addCleanedBytes(long bytes) {
        this.cleanedBytes.addAndGet(bytes);

    }

    public void addCleanedCount(int count) {
        this.cleanedCount.addAndGet(count);
    }

    public void addExtraBytes(long bytes) {
        this.extraCleanedBytes.addAndGet(bytes);
    }

    public void addExtraCount(int count) {
        this.extraCleanedCount.addAndGet(count);
    }

    /**
     * Returns true on the first call and false afterwards. updateReport does nothing until this
     * has been called once.
     */
    public boolean claimStart() {
        boolean needStart = false;
        if (this.started) {
            needStart = false;
        } else {
            this.started = true;
            needStart = true;
        }
        return needStart;
    }

    public void setReportEnabled(boolean enabled) {
        this.reportEnabled = enabled;
    }

    public boolean isEnabled() {
        return this.reportEnabled;
    }

    public void setScanFinished(boolean finished) {
        this.scanFinished = finished;
    }

    public void addItemCount(int count) {
        this.itemCount += count;
    }

    /**
     * A task with no recorded time reads as 0 rather than null.
     */
    private Long getTaskTime(EnumCleanTask task) {
        Long stdTime = (Long) taskTimers.get(task);
        if (stdTime == null) {
            stdTime = 0L;
        }
        return stdTime;
    }

    public void startClean() {
        dispatcher.enqueue(new StartCleanTask( this));
    }

    public void addCacheItem(AppJunkInfo appJunkInfo) {
        if (appJunkInfo != null)
            dispatcher.enqueue(new AddCacheItemTask(this));
    }

    public void removeCacheItem(AppJunkInfo appJunkInfo) {
        if (appJunkInfo != null)
            dispatcher.enqueue(new RemoveCacheItemTask( this, appJunkInfo));
    }

    public void addJunkItem(JunkFileInfo junkFileInfo) {
        if (junkFileInfo != null)
            dispatcher.enqueue(new AddJunkItemTask( this,  junkFileInfo));
    }

    public void removeJunkItem(JunkFileInfo junkFileInfo) {
        if (junkFileInfo != null)
            dispatcher.enqueue(new RemoveJunkItemTask( this, junkFileInfo));
    }

    public void addMediaItem(MediaFile mediaFile) {
        if (mediaFile != null)
            dispatcher.enqueue(new AddMediaItemTask(this));
    }

    public void removeMediaItem(MediaFile mediaFile) {
        if (mediaFile != null)
            dispatcher.enqueue(new RemoveMediaItemTask(this));
    }

    public void addBigFileItem(JunkFileInfo junkFileInfo) {
        if (junkFileInfo != null)
            dispatcher.enqueue(new AddBigFileItemTask(this));
    }

    /**
     * Enqueues a CleanDoneTask, so when the dispatcher runs it the tracker is marked done.
     */
    public void addApkItem(APKModel apkModel) {
        dispatcher.enqueue(new CleanDoneTask(this));
    }

    /**
     * junkFileInfo must be non-null, because getGroupType is read before the callee's null check.
     * Group 0 adds, 1 removes and 3 adds as a big file; any other group is ignored.
     */
    public void addItemByType(JunkFileInfo junkFileInfo) {
        if (junkFileInfo.getGroupType() == 0) {
            addJunkItem(junkFileInfo);
        } else if (junkFileInfo.getGroupType() == 1) {
            removeJunkItem(junkFileInfo);
        } else if (junkFileInfo.getGroupType() == 3) {
            addBigFileItem(junkFileInfo);
        }
    }

    /**
     * expandedOnly is always false here, so the list comes back unfiltered.
     */
    private List getItems(Map results, IJunkRequest.EM_JUNK_DATA_TYPE dataType) {
        return getItemsFiltered(results, dataType, false);
    }

    /**
     * Returns null when the type has no entry or its items list is null. Only APPLEFTOVER_ADV with
     * expandedOnly true is filtered, into a new list that holds just the expanded items. Every
     * other call returns the stored list itself.
     */
    private List getItemsFiltered(Map results, IJunkRequest.EM_JUNK_DATA_TYPE dataType,
                                        boolean expandedOnly) {
        TypeResult typeResult = (TypeResult) results.get(dataType);
        List rlt = null;
        if (typeResult == null) {
            return null;
        } else {
            rlt = typeResult.items;
        }
        if (rlt == null) {
            return null;
        }
        if (IJunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV == dataType) {
            if (expandedOnly) {
                List filteredRlt = new java.util.ArrayList();
                for (Iterator itemIter = rlt.iterator(); itemIter.hasNext();) {
                    Object item = itemIter.next();
                    if (((JunkFileInfo) item).isExpanded()) {
                        filteredRlt.add(item);
                    }
                }
                rlt = filteredRlt;
            }
        }
        return rlt;
    }

    public void updateReport(Map results, ArrayList caches, List priValues) {
        // Once these checks pass, caches must be non-null, since it is iterated without a check.
        if (results == null || results.isEmpty() || !started)
            return;
        Iterator cacheIter = caches.iterator();
        while (cacheIter.hasNext()) {
            Object jInfo = cacheIter.next();
            if (jInfo instanceof AppJunkInfo) {
                AppJunkInfo aInfo = (AppJunkInfo) jInfo;
                scanBytes += aInfo.getSize();
                if (aInfo.getMode() == 17) {
                }
            } else if (jInfo instanceof JunkFileInfo) {
                JunkFileInfo fInfo = (JunkFileInfo) jInfo;
                scanBytes += fInfo.getSize();
                // For group 3 items whose priority is not 18, each item name is split against the
                // prefixes, or the file path is when the item has no names.
                if (fInfo.getPriority() != 18
                        && fInfo.getGroupType() == 3) {
                    String[] arr1 = { null, null, null };
                    if (fInfo.getItemNames().size() != 0) {
                        Iterator nameIter = fInfo.getItemNames()
                                .iterator();
                        while (nameIter.hasNext()) {
                            splitPathParts(prefixes, (String) nameIter.next());
                        }
                    } else {
                        splitPathParts(prefixes, fInfo.getFilePath());
                    }
                }
            } else if (jInfo instanceof APKModel) {
                APKModel fInfo = (APKModel) jInfo;
                scanBytes += fInfo.getSize();
            } else if (jInfo instanceof MediaFile) {
                MediaFile fInfo = (MediaFile) jInfo;
                scanBytes += fInfo.getSize();
            } else if (jInfo instanceof ProcessModel) {
                // Process entries are skipped before the clean-type merge below, so they add
                // neither size nor flags.
                continue;
            }
            // Any type not matched above still reaches this cast and must be a JunkInfoBase. The
            // bits from every item are ORed together.
            cleanType = cleanType | ((JunkInfoBase) jInfo).getCleanType();
        }
        // Swaps the values 1 and 2 and turns 0 into 4; combined values stay as they are. Example:
        // clean types 1 and 2 OR to 3, which is kept, while items that are all type 1 give 1,
        // stored as 2. Because cleanType is a field, a later call ORs onto the already swapped
        // value.
        if (cleanType == 1) {
            cleanType = 2;
        } else if (cleanType == 2) {
            cleanType = 1;
        } else if (cleanType == 0) {
            cleanType = 4;
        }
        // Photo and audio sizes are summed from the results map and later counted as extra bytes,
        // not scanned bytes.
        List photoValues = getItems(results, IJunkRequest.EM_JUNK_DATA_TYPE.MYPHOTO);
        long photoSize = 0L;
        if (photoValues != null) {
            photoValues.size();
            Iterator photoIter = photoValues.iterator();
            while (photoIter.hasNext()) {
                photoSize += ((MediaFile) photoIter.next()).getSize();
            }
        }
        List musicValues = getItems(results, IJunkRequest.EM_JUNK_DATA_TYPE.MYAUDIO);
        long musicSize = 0L;
        if (musicValues != null) {
            musicValues.size();
            Iterator musicIter = musicValues.iterator();
            while (musicIter.hasNext()) {
                musicSize += ((MediaFile) musicIter.next())
                        .getSize();
            }
        }
        List calcValue = getItems(results, IJunkRequest.EM_JUNK_DATA_TYPE.CALCFOLDER);
        long stdTrishNum = 0;
        long stdSafeNum = 0;
        if (calcValue != null && !calcValue.isEmpty()) {
            // Only the first calc-folder entry is read; the arguments 9 and 10 select its standard
            // and advanced stats.
            JunkInfoBase ccInfo = (JunkInfoBase) calcValue.get(0);
            SizeStat stdInfo = ccInfo
                    .getCalcFolderInfo(9);
            SizeStat advInfo = ccInfo
                    .getCalcFolderInfo(10);
            if (stdInfo != null && stdInfo.sizes != null) {
                // sizes[0] holds bytes and sizes[2] a count. Already cleaned bytes are
                // subtracted, so only what is left is counted.
                int stdCount = (int) stdInfo.sizes[2];
                stdCount -= cleanedCount.get();
                // Example: a sizes[0] of 5000 with 1200 bytes already cleaned leaves 3800. The
                // result goes negative if more has been cleaned than sizes[0] holds.
                stdTrishNum = stdInfo.sizes[0];
                stdTrishNum -= cleanedBytes.get();
            }
            if (advInfo != null && advInfo.sizes != null) {
                int advCount = (int) advInfo.sizes[2];
                advCount -= extraCleanedCount.get();
                // Same subtraction for the advanced stat, using the extra cleaned counter.
                stdSafeNum = advInfo.sizes[0];
                stdSafeNum -= extraCleanedBytes.get();
            }
        }
        // Cleaned bytes are added back, so scanBytes covers everything found, including what has
        // already been removed.
        scanBytes += cleanedBytes.get();
        scanBytes += extraCleanedBytes.get();
        // extraBytes adds onto its own earlier value. Example: photo 100, music 50, standard 3800,
        // advanced 0 and an earlier 200 give 4150; with scanBytes at 1000, totalBytes becomes
        // 5150.
        extraBytes = photoSize + musicSize + stdTrishNum + stdSafeNum + extraBytes;
        totalBytes = scanBytes + extraBytes;
        // Cloud requests are built only when the converter reports that it is available, and
        // passed on only when a type-2 filter exists.
        if (CleanEntryConverter.isAvailable()) {
            List comCaches = buildCleanRequests(results, caches);
            ItemFilter filter = CleanCloud.getFilterType2();
            if (filter != null) {
                filter.accept(comCaches);
            }
        }
        // Runs when the tracker is done, even if nothing was scanned, or whenever any bytes have
        // been counted.
        if (done || scanBytes > 0) {
            AppSettings.getInstance(
                    MoSecurityApplication.getInstance()).onJunkCleaned();
        }
    }

    /**
     * Returns an empty list for null or empty results. Reads four sources in order: SDCACHE_ADV,
     * SDCACHE and BIGFILE from the results, then the caches list. Each AppJunkInfo needs a nonzero
     * sub-level, a positive scan type and level 4, 5 or 6. Only entries from caches are converted
     * with the third argument set to true, and null conversions are dropped.
     */
    private ArrayList buildCleanRequests(Map results, ArrayList caches) {
        ArrayList comCaches = new ArrayList<>();
        if (results == null || results.isEmpty())
            return comCaches;
        // Read fresh from the settings on each call, not from the cloudEnabled field.
        boolean needAppVer = AppSettings.getInstance(
                MoSecurityApplication.getInstance()).isCloudEnabled();
        Iterator sdcJIter;
        List sdcJ = getItems(results, IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
        if (sdcJ != null) {
            for (sdcJIter = sdcJ.iterator(); sdcJIter.hasNext();) {
                Object jInfo = sdcJIter.next();
                // Entries in the SDCACHE lists are cast without an instanceof check, so each must
                // be an AppJunkInfo; the BIGFILE and caches loops skip other types.
                AppJunkInfo aInfo = (AppJunkInfo) jInfo;
                if (aInfo.getSubLevel() == 0)
                    continue;
                int scanType = aInfo
                        .getScanType();
                if (scanType <= 0)
                    continue;
                byte level = aInfo.getLevel();
                if (level == 4 || level == 5 || level == 6){
                    ScanOptions scan = CleanEntryConverter.toCloudEntry(aInfo, (byte) 2, false, needAppVer);
                    if (scan != null) {
                        comCaches.add(scan);
                    }
                }
            }
        }
        List sdcJ2 = getItems(results, IJunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);
        if (sdcJ2 != null) {
            for (sdcJIter = sdcJ2.iterator(); sdcJIter.hasNext();) {
                Object jInfo = sdcJIter.next();
                AppJunkInfo aInfo = (AppJunkInfo) jInfo;
                if (aInfo.getSubLevel() == 0)
                    continue;
                int scanType = aInfo
                        .getScanType();
                if (scanType <= 0)
                    continue;
                byte level = aInfo.getLevel();
                if (level == 4 || level == 5 || level == 6){
                    ScanOptions scan = CleanEntryConverter.toCloudEntry(aInfo, (byte) 2, false, needAppVer);
                    if (scan != null) {
                        comCaches.add(scan);
                    }
                }
            }
        }

        List expand = getItems(results, IJunkRequest.EM_JUNK_DATA_TYPE.BIGFILE);
        if (expand != null) {
            for (sdcJIter = expand.iterator(); sdcJIter.hasNext();) {
                Object jInfo = sdcJIter.next();
                if (jInfo instanceof AppJunkInfo) {
                    AppJunkInfo aInfo = (AppJunkInfo) jInfo;
                    if (aInfo.getSubLevel() == 0)
                        continue;
                    int scanType = aInfo
                            .getScanType();
                    if (scanType <= 0)
                        continue;
                    byte level = aInfo.getLevel();
                    if (level == 4 || level == 5 || level == 6){
                        ScanOptions scan = CleanEntryConverter.toCloudEntry(aInfo, (byte) 2, false, needAppVer);
                        if (scan != null) {
                            comCaches.add(scan);
                        }
                    }

                }
            }
        }
        if (caches != null) {
            Iterator caIter = null;
            for (caIter = caches.iterator(); caIter.hasNext();) {
                Object jInfo = caIter.next();
                if (jInfo instanceof AppJunkInfo) {
                    AppJunkInfo aInfo = (AppJunkInfo) jInfo;
                    if (aInfo.getSubLevel() == 0)
                        continue;
                    int scanType = aInfo
                            .getScanType();
                    if (scanType <= 0)
                        continue;
                    byte level = aInfo.getLevel();
                    if (level == 4 || level == 5
                            || level == 6){
                        ScanOptions scan = CleanEntryConverter.toCloudEntry(aInfo, (byte) 2, true, needAppVer);
                        if (scan != null) {
                            comCaches.add(scan);
                        }
                    }
                }
            }
        }
        return comCaches;
    }

    // Splits a path below the first matching prefix into directory, file name and extension.
    public static String[] splitPathParts(List prefixes, String path) {
        // All three parts stay null when the path is empty, when there are no prefixes, or when no
        // prefix matches.
        String[] parts = { null, null, null };
        if (TextUtils.isEmpty(path)) {
            return parts;
        }
        if (prefixes == null || prefixes.isEmpty()) {
            return parts;
        }
        Iterator prefixIter = prefixes.iterator();
        while (prefixIter.hasNext()) {
            String aStr = (String) prefixIter.next();
            // The added slash keeps a prefix such as /sdcard from matching /sdcard2/x.
            aStr = aStr + "/";
            if (path.startsWith(aStr)) {
                parts[0] = path.substring(aStr.length());
                int index = parts[0].lastIndexOf("/");
                if (index != -1) {
                    parts[1] = path.substring(aStr.length()
                            + index + 1);
                    parts[0] = parts[0].substring(0, index);
                } else {
                    // With no directory part, parts[0] is null and index stays -1.
                    parts[0] = null;
                    parts[1] = path.substring(aStr.length());
                }
                int dotIndex = parts[1].lastIndexOf(".");
                if (dotIndex != -1) {
                    // The offset is aStr.length()+index+1 to reach the file name, plus dotIndex+1
                    // to pass the dot. For c.txt dotIndex is 1, so 8+3+2+1=14 gives txt and
                    // parts[1] becomes c. With index -1 the same formula still lands just after
                    // the dot.
                    parts[2] = path.substring(aStr.length()
                            + index + 2 + dotIndex);
                    parts[1] = parts[1].substring(0, dotIndex);
                } else {
                    parts[2] = null;
                }
                // The first matching prefix wins; later prefixes are not tried.
                break;
            }
        }
        return parts;
    }

    /**
     * Writes the figures gathered so far to the local log.
     */
    public void report() {
        // taskTimers is written through the map's toString, one entry per task with its recorded
        // milliseconds.
        OpLog.log("JunkCleanTracker", "items=" + itemCount + " scanned=" + scannedBytes + " cache=" + cacheBytes
                + " cleaned=" + cleanedBytes.get() + "/" + cleanedCount.get()
                + " extra=" + extraCleanedBytes.get() + "/" + extraCleanedCount.get() + " scanFinished=" + scanFinished
                + " tasks=" + taskTimers);
    }
}
