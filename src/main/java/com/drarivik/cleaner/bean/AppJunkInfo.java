/*
 * Holds one scanned junk entry tied to an installed app: its category code, paths, sizes, ranking,
 * tree levels, package info and the cloud details set on it. Labels are resolved lazily.
 * setRawLabel marks a label that holds a placeholder, and getLabel fills it from getDisplayName.
 * getDisplayName loads the app label through the shared map given to setLabelCache when there is
 * one, and otherwise through LabelNameCache and then the PackageManager. getAppName reuses that
 * display name for entries ranked 1. compareTo puts ranking-0 entries ahead of ranked ones, and
 * orders the rest largest first.
 */
package com.drarivik.cleaner.bean;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.alterel.cleancloud.PathTemplate;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.junk.engine.IJunkRequest;
import com.alterel.scan3.CacheEntry;
import com.alterel.util.FileCanonicalHelper;
import com.ixvatra.security.MoSecurityApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AppJunkInfo extends JunkInfoBase {
    private int dataType = 1;
    private PackageInfo packageInfo;
    private String appName;

    public AppJunkInfo() {
        super(1);
    }

    public AppJunkInfo(IJunkRequest.EM_JUNK_DATA_TYPE type) {
        super(type);
    }

    /**
     * Category code read by the is...Category tests; left at its default of 0 it matches none of
     * them.
     */
    private int category;
    private int groupId;
    private String filePath;
    private ArrayList paths;
    private String rawLabel;
    private long totalSize = 0;
    /**
     * Ranking 0 sorts ahead of ranked entries in compareTo, and ranking 1 lets getAppName fall
     * back to the display name.
     */
    private int ranking;
    private String displayName;
    private byte level = 0;
    private int subLevel = 0;
    private int scanType = -1;

    @Override
    public String getName() {
        return getAppName();
    }

    public void setAppName(String name) {
        appName = name;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public byte getLevel() {
        return level;
    }

    public int getSubLevel() {
        return subLevel;
    }

    public void setChildCount(int count) {
        childCount = count;
    }

    private int childCount = 0;
    private int priority = -1;

    /**
     * another must be an AppJunkInfo, since it is cast; a null another compares equal. Ranking
     * only separates zero from nonzero, so two ranked entries are ordered by size alone.
     */
    @Override
    public int compareTo(JunkInfoBase another) {
        if (null == another) {
            return 0;
        }
        
        if (getRanking() == 0 && ((AppJunkInfo) another).getRanking() != 0) {
            return -1;
        }
        if (getRanking() != 0 && ((AppJunkInfo) another).getRanking() == 0) {
            return 1;
        }

        // The subtraction is reversed so that larger sizes sort first. For example, this at 100
        // bytes against another at 300 gives 200, so the result is 1 and this sorts after.
        long res = ((AppJunkInfo) another).mSize - mSize;
        if (res > 0) {
            return 1;
        } else if (res < 0) {
            return -1;
        }

        return 0;
    }

    private int depth = 0;
    private boolean ignored = false;
    private boolean hidden = false;
    private boolean checked = false;
    /**
     * True means rawLabel needs no filling; setRawLabel clears it for a label with a placeholder,
     * and getLabel sets it again after the first fill.
     */
    private volatile boolean labelResolved = true;
    private int hitCount = 0;
    private String desc;
    private boolean isRoot = false;

    /**
     * Shared map from package name to label; each get and put locks on the map itself, because
     * other entries may use the same map.
     */
    private volatile TreeMap labelCache = null;
    private String lastKey = null;

    private int groupIndex;
    private int childIndex = 0;
    private String extra;
    private int mode = 1;
    private int subMode = 0;
    private CacheEntry sysCacheOnCardInfo;
    private int srsId = 0;
    private String alertInfo;
    private int cacheType = 0;
    private int infoSource = 0;
    private int infoSourceId = -1;

    /** The cloud record id the entry was matched with. */
    public void setSrsId(int srsId) {
        this.srsId = srsId;
    }

    /** The warning shown before the entry is cleaned. */
    public void setAlertInfo(String alertInfo) {
        this.alertInfo = alertInfo;
    }

    /** The cloud cache type; a positive type leaves the entry unchecked. */
    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public int getCacheType() {
        return this.cacheType;
    }

    /** Where the entry's info came from, with the id in that source (-1 for none). */
    public void setInfoSource(int source, int sourceId) {
        this.infoSource = source;
        this.infoSourceId = sourceId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    public boolean isCacheCategory() {
        return category == 2
                || category == 3
                || category == 4
                || category == 9
                || category == 13
                || category == 15;
    }

    /** A cache entry in which the scan counted pictures; it opens in the photo grid. */
    public boolean isPhotoCache() {
        return isCacheCategory() && getImageNum() > 0;
    }

    /** An entry whose scan gathered media files to show one by one. */
    public boolean isPhotoFolder() {
        return getImageNum() > 0 && !getMediaList().isEmpty();
    }

    public boolean isApkCategory() {
        return category == 12;
    }

    public boolean isResidualCategory() {
        return category == 19
                || category == 17;
    }

    public boolean isLogCategory() {
        return category == 14;
    }

    public boolean isTempCategory() {
        return category == 11;
    }

    /**
     * True for any of the five category groups above, so a category outside them, such as the
     * default 0, gives false.
     */
    public boolean isJunkCategory() {
        return isCacheCategory() || isApkCategory() || isResidualCategory()
                || isLogCategory() || isTempCategory();
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setTotalSize(long size) {
        totalSize = size;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLabelCache(TreeMap map) {
        labelCache = map;
    }

    /**
     * Only a label with a placeholder clears the resolved flag. The fill is left to getLabel, so
     * the app label is loaded only when the label is read.
     */
    public void setRawLabel(String srcRawLabel) {
        if (PathTemplate.containsPlaceholder(srcRawLabel)) {
            labelResolved = false;
        }
        rawLabel = srcRawLabel;
    }

    public void setGroupId(int id) {
        this.groupId = id;
    }

    public int getGroupId() {
        return this.groupId;
    }

    /**
     * Created on first use, so the result is never null and callers can add to it directly.
     */
    public ArrayList getPaths() {
        if (paths == null) {
            paths = paths = new ArrayList();
        }
        return paths;
    }

    /**
     * Null and empty paths are dropped.
     */
    public void addPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (paths == null) {
                paths = new ArrayList();                                
            }
            paths.add(path);
        }
    }
    
    /**
     * A null list is ignored, but its entries are added without the emptiness check that addPath
     * makes.
     */
    public void addPaths(List srcPaths) {
        if (srcPaths != null) {
            if (paths == null) {
                paths = new ArrayList();                
            }
            paths.addAll(srcPaths);
        }
    }

    /**
     * Fills the placeholder once with the display name and overwrites rawLabel. The flag is set
     * even when no display name was found, so later calls return the label with its placeholder
     * unfilled and do not retry.
     */
    public String getLabel() {
        if (!labelResolved) {
            final String name = getDisplayName();
            if (name != null && rawLabel != null) {
                rawLabel = PathTemplate.fillPlaceholder(rawLabel, name);
            }
            labelResolved = true;
        }
        return rawLabel;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public boolean hasDesc() {
        return !TextUtils.isEmpty(desc);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getRelativePath() {
        return stripStoragePrefix(filePath);
    }

    public int getRanking() {
        return ranking;
    }

    @Override
    public long getSize() {
        return super.getSize();
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public ApplicationInfo getApplicationInfo() {
        return packageInfo == null ? null : packageInfo.applicationInfo;
    }

    public void setPackageInfo(PackageInfo info) {
        packageInfo = info;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    /**
     * Gives an empty string rather than null when no package info or application info is set,
     * which toString relies on.
     */
    public String getPackageName() {
        return packageInfo == null || packageInfo.applicationInfo == null ? ""
                : packageInfo.applicationInfo.packageName;
    }

    /**
     * A name given to setAppName wins. Otherwise only entries with ranking 1 borrow the display
     * name, and the name is kept only once it is non-empty, so an empty lookup is tried again on
     * the next call.
     */
    public String getAppName() {
        if (appName == null && 1 == ranking) {
            final String name = getDisplayName();
            if (!TextUtils.isEmpty(name)) {
                appName = name;
            }
        }
        return appName;
    }

    /**
     * Asks LabelNameCache first and falls back to the application context's PackageManager; info
     * and its applicationInfo must be non-null.
     */
    private static String loadAppLabel(PackageInfo info) {
        String appName = LabelNameCache.getInstance().getAppLabel(
                info.applicationInfo.packageName, info);
        if (appName != null) {
            return appName;
        }
        PackageManager pm = MoSecurityApplication.getInstance()
                .getApplicationContext().getPackageManager();

        return info.applicationInfo.loadLabel(pm).toString();

    }

    /**
     * Looks up the package name in the shared map and loads the label on a miss. Empty labels are
     * not stored, so they are looked up again next time. The map is locked only around each get
     * and put, not while the label loads. packageInfo must be set.
     */
    private String resolveCachedLabel() {
        final TreeMap labelCache = this.labelCache;
        if (labelCache != null) {
            final String key = packageInfo.applicationInfo.packageName;
            String label;
            synchronized (labelCache) {
                label = (String) labelCache.get(key);
            }
            if (TextUtils.isEmpty(label)) {
                label = loadAppLabel(packageInfo);
                if (!TextUtils.isEmpty(label)) {
                    synchronized (labelCache) {
                        labelCache.put(key, label);
                    }
                }
            }
            return label;
        }

        return loadAppLabel(packageInfo);
    }

    /**
     * Unlike resolveCachedLabel, this loads through the given PackageManager and skips
     * LabelNameCache. Without package info it returns an empty string, and it returns null when
     * loadLabel gives null.
     */
    public String resolveLabel(PackageManager pm) {
        if (packageInfo == null) {
            return "";
        }

        String label = null;
        final TreeMap labelCache = this.labelCache;
        if (labelCache != null) {
            String key = packageInfo.applicationInfo.packageName;
            synchronized (labelCache) {
                label = (String) labelCache.get(key);
            }
            if (TextUtils.isEmpty(label)) {
                CharSequence seq = packageInfo.applicationInfo.loadLabel(pm);
                if (seq != null) {
                    label = seq.toString();
                }
                if (!TextUtils.isEmpty(label)) {
                    synchronized (labelCache) {
                        labelCache.put(key, label);
                    }
                }
            }
        } else {
            CharSequence seq = packageInfo.applicationInfo.loadLabel(pm);
            label = (seq != null) ? seq.toString() : null;
        }
        return label;
    }

    /**
     * Kept after the first non-empty result; until then each call repeats the label lookup.
     * getLabel and getAppName both rely on it, so they also need packageInfo.
     */
    public String getDisplayName() {
        if (displayName == null) {
            final String name = resolveCachedLabel();
            if (!TextUtils.isEmpty(name)) {
                displayName = name;
            }
        }
        return displayName;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * level is narrowed to a byte, so values outside -128 to 127 wrap: 300 is stored as 44.
     */
    public void setLevels(int level, int subLevel) {
        this.level = (byte) level;
        this.subLevel = subLevel;
    }

    /**
     * Removes the external storage root from the front of a path, trying its absolute path, its
     * toString form and its canonical path in that order. The leading separator stays, so
     * /storage/emulated/0/DCIM/a under the root /storage/emulated/0 becomes /DCIM/a. A null path,
     * and a path outside the root, come back unchanged.
     */
    public static String stripStoragePrefix(String filePath) {
        String storagePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        String storagePathString = Environment.getExternalStorageDirectory()
                .toString();

        String storageCanonicalPath = null;
        // If canonicalizing throws, the error is printed and only the first two forms are
        // compared.
        try {
            storageCanonicalPath = FileCanonicalHelper
            .getCanonicalFileSafe(Environment.getExternalStorageDirectory())
            .getPath();
        }catch (IOException e) {
            e.printStackTrace();
        }

        if (filePath != null) {
            if (filePath.startsWith(storagePath)) {
                filePath = filePath.substring(storagePath.length());
            } else if (filePath.startsWith(storagePathString)) {
                filePath = filePath.substring(storagePathString.length());
            } else if (storageCanonicalPath != null && filePath.startsWith(storageCanonicalPath)) {
                filePath = filePath.substring(storageCanonicalPath.length());
            }
        }
        return filePath;
    }

    @Override
    public String toString() {
        // Prints, for example, [pkg-2,/Android/data/pkg]; an entry without package info shows an
        // empty package name.
        return "[" + getPackageName() + "-" + getSubLevel() + "," + getRelativePath() + "]";
    }

    @Override
    public int getScanType() {
        return scanType;
    }

    @Override
    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setSubMode(int mode) {
        this.subMode = mode;
    }

    /**
     * The part of a system cache that lies on the SD card, found while the app's cache is sized.
     */
    public void setSysCacheOnCardInfo(CacheEntry info) {
        sysCacheOnCardInfo = info;
    }

    public CacheEntry getSysCacheOnCardInfo() {
        return sysCacheOnCardInfo;
    }
}
