/*
 * Measures, lists and walks directory trees for total size, folder count and file count. It uses
 * the native StorageUtil calls when NativeLibLoader can load the library, and java.io.File
 * otherwise. Each walk descends at most two levels per call and hands back the directories reached
 * at that limit; the caller drains them through a ChunkedStringQueue and takes back the extra
 * count each handed-back directory receives. Most native wrappers wrap listeners in relay types,
 * rethrow argument and null errors, and turn a missing native symbol into a diagnostic
 * RuntimeException. The class also finds directories that the media store records as childless and
 * that are empty on disk, climbs to their highest removable ancestors and reports them through
 * TaskCallback. It also copies a file or tree to a new path, with FileEventHandler settling
 * conflicts and failures.
 */
package com.alterel.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alterel.common.CommonUtils;
import com.alterel.common.ExceptionDirList;
import com.alterel.common.NativeLibLoader;
import com.alterel.common.ApkNativeLibLoader;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.update.UpdateFiles;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

@SuppressWarnings("deprecation")
public class CleanFileUtils {

    /**
     * 衡量指定文件
     * <ul>
     * <li>result[0]: 文件大小之和</li>
     * <li>result[1]: 包含的文件夹数(包含自身)</li>
     * <li>result[2]: 包含的文件数</li>
     * </ul>
     * <ul>
     * 注意：
     * <li>如果进度控制对象指示停止，返回的只是中间结果</li>
     * <li>如果指定的路径为目录时中止处理，不完整的目录会被统计至包含的文件夹数</li>
     * </ul>
     * @param file 指定的文件
     * @param result 衡量结果，长度至少为3
     * @param ctrl 进度控制对象，用于查询是否指示停止。可为<code>null</code>。
     */
    @Deprecated
    public static void measureFile(File file, long[] result,
            IProgressCtrl ctrl) {
        measureFileWithListener(file, result, ctrl, null);
    }

    /**
     * Walks the tree in two-level slices. The first collectFilePaths pass measures the top levels
     * and leaves the directories found at the depth limit in dirs, which then move into the queue.
     * Each polled path is measured for two more levels, and its own deferred directories are
     * queued in turn. Clearing and trimming dirs after each hand-off leaves the queue as the only
     * holder of pending paths.
     */
    @Deprecated
    public static void measureFileWithListener(File file, long[] result,
            IProgressCtrl ctrl, FilePathCallback listener) {
        ArrayList<String> dirs = new ArrayList<String>();
        collectFilePaths(file, 2, ctrl, result, dirs, listener);
        // If the first slice was stopped, the deferred directories are abandoned and result keeps
        // the partial totals.
        if (ctrl == null || !ctrl.isStop()) {

            ChunkedStringQueue queue = new ChunkedStringQueue();
            queue.addAll(dirs);
            dirs.clear();
            dirs.trimToSize();

            while (!queue.isEmpty()) {
                String path = queue.poll();
                if (!TextUtils.isEmpty(path)) {
                    collectFilePaths(new File(path), 2, ctrl, result, dirs,
                            listener);
                    // The polled directory was already counted in result[1] when it was deferred
                    // at level 0, and collectFilePaths counts it again as the root of this slice.
                    // Example: /a/b/c is counted when reached from /a and again when polled, so
                    // the decrement leaves it counted once.
                    --result[1];

                    queue.addAll(dirs);
                    dirs.clear();
                    dirs.trimToSize();

                    if (ctrl != null && ctrl.isStop()) {
                        break;
                    }
                }
            }
        }
    }

    /** 参见 measureFile */
    @Deprecated
    public static void collectFilePaths(File file, int level,
            IProgressCtrl ctrl, long[] result, List<String> dirs,
            FilePathCallback listener) {

        // Visits file with a remaining depth of level. A missing file, a result shorter than
        // three, a negative level or a stop request adds nothing. Each visited path goes to
        // listener first. A directory adds to result[1], and at level 0 it is only recorded in
        // dirs for a later slice instead of being opened.
        if (null != file && file.exists()) {

            if (result.length >= 3 && level >= 0) {

                if (null == ctrl || !ctrl.isStop()) {

                    if (null != listener) {
                        listener.onPath(file.getAbsolutePath());
                    }

                    if (file.isDirectory()) { // 目录
                        ++result[1];
                        if (level <= 0) { // 到达最后一级

                            if (null != dirs) {
                                dirs.add(file.getPath());
                            }

                        } else {
                            // Children are handled in two passes over the same FileList. The first
                            // pass measures plain files at once and packs directory names into the
                            // front slots, nulling the slots it has finished with. The second pass
                            // descends into the packed directories, so files at this level are
                            // counted before any subdirectory is entered.
                            FileList fileList = listDirectory(file.getPath());
                            if (null != fileList) {

                                try {
                                    int dirCount = 0;
                                    int childrenCount = fileList.size();

                                    for (int i = 0; i < childrenCount; ++i) {

                                        if (null != ctrl && ctrl.isStop()) {
                                            return;
                                        }

                                        String name = fileList.getItem(i);
                                        File child = new File(UpdateFiles.ensureTrailingSeparator(file.getPath()) + name);

                                        if (true == child.isDirectory()) {
                                            // When i equals dirCount the name is already in its
                                            // packed slot; only a moved name needs its old slot
                                            // cleared. Example: children [f, d1, d2] put d1 in
                                            // slot 0 and d2 in slot 1, and dirCount ends at 2.
                                            if (i != dirCount) {
                                                fileList.setItem(dirCount, name);
                                                fileList.setItem(i, null);
                                            }
                                            ++dirCount;

                                        } else {
                                            // Plain children are never deferred, so dirs is passed
                                            // as null; nulling the slot drops the name once it has
                                            // been measured.
                                            collectFilePaths(child, level - 1, ctrl, result, null, listener);
                                            fileList.setItem(i, null);
                                        }
                                    }

                                    // 目录前置
                                    if (dirCount > 0) {
                                        // Truncating to dirCount leaves exactly the packed
                                        // directory names.
                                        fileList.truncate(dirCount);
                                        for (int i = 0; i < dirCount; ++i) {
                                            if (null != ctrl && ctrl.isStop()) {
                                                break;
                                            }
                                            collectFilePaths(new File(UpdateFiles.ensureTrailingSeparator(file.getPath()) + fileList.getItem(i)), level - 1, ctrl, result, dirs, listener);
                                            fileList.setItem(i, null);
                                        }
                                    }

                                } finally {
                                    // The listing is cleared on every exit, including the early
                                    // return on a stop request.
                                    fileList.clear();
                                }
                            }
                        }

                    } else if (file.isFile()) { // 文件
                        // Only regular files add to the file count and byte total; a path that
                        // exists but is neither a file nor a directory adds nothing.
                        ++result[2];
                        result[0] += file.length();
                    }
                }
            }
        }
    }

    /**
     * Wraps the PathFilter in a ProgressRelayAlpha for StorageUtil.measure.
     * IllegalArgumentException, NullPointerException and CMFailedException reach the caller. A
     * missing native symbol ends in reportNativeFailure, which throws. Any other exception is
     * dropped, and result stays as the native call left it.
     */
    public static void nativeCollectPaths(String path, int level,
            IProgressCtrl ctrl, long[] result, List<String> dirs, PathFilter listener, boolean strictCount) {
        try {
            ProgressRelayAlpha nativeListener = null;
            if (null != listener) {
                nativeListener = new ProgressRelayAlpha(listener);
            }
            StorageUtil.measure(path, level, ctrl, result, dirs, nativeListener, strictCount);

        } catch (IllegalArgumentException e) {
            throw (e);
        } catch (NullPointerException e) {
            throw (e);
        } catch (CMFailedException e) {
            throw (e);
        } catch (UnsatisfiedLinkError e) {
            reportNativeFailure();
        } catch (Exception e) {
        }
    }

    /**
     * Same error handling as nativeCollectPaths around StorageUtil.scanTree, returning its flag;
     * false when an ordinary exception is swallowed.
     */
    public static boolean nativeScanTree(String path, int level,
            boolean measureChildren, boolean includePresetDirs,
            int maxFiles, IProgressCtrl ctrl, long[] result,
            long[] dirSizes, List<String> dirs, List<String> preset,
            CountSink run) {

        try {
            CountRelayBeta nativeRun = null;
            if (null != run) {
                nativeRun = new CountRelayBeta(run);
            }

            return StorageUtil.scanTree(path, level, measureChildren, includePresetDirs, maxFiles, ctrl, result, dirSizes, dirs, preset, nativeRun);

        } catch (IllegalArgumentException e) {
            throw (e);
        } catch (NullPointerException e) {
            throw (e);
        } catch (CMFailedException e) {
            throw (e);
        } catch (UnsatisfiedLinkError e) {
            reportNativeFailure();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds a diagnostic message about the kcmutil library and always throws it as a
     * RuntimeException, so callers that catch UnsatisfiedLinkError never return normally through
     * here. The message holds whether the app is installed in the system and the local and install
     * paths of the library with their sizes, 0 when absent or not a plain file. It also holds the
     * matching memory-map line and any exception message raised while reading the maps.
     */
    private static void reportNativeFailure() {

        ApkNativeLibLoader loader = new ApkNativeLibLoader ("kcmutil");
        String libpath = loader.getLocalLibPath();
        String inspath = loader.getInstallPath();

        long landb = 0;
        long lanexdb = 0;

        File localfile = new File(libpath);
        if (localfile.exists() && localfile.isFile()) {
            landb = localfile.length();
        }

        File installedfile = new File(inspath);
        if (installedfile.exists() && installedfile.isFile()) {
            lanexdb = installedfile.length();
        }

        String info = "";
        String errorMsg = "";

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/maps"));
            // The first line of the maps file is read and discarded before the search, so a match
            // on that line is never reported.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line !=null && line.contains("kcmutil")) {
                    info = line;
                    break;
                }
            }
        } catch (Exception e) {
            errorMsg = e.getMessage();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        boolean sys = CommonUtils.isInstalledInSystem(MoSecurityApplication.getInstance().getApplicationContext());
        String infoStr = "isInSys:"
                + (sys ? "1 " : "0 ")
                + libpath + ":" + landb + "--"
                + inspath + ":" + lanexdb
                            + "--mem: " + info
                            + "--exp:"
                            + errorMsg;
        throw new RuntimeException(infoStr);
    }

    /**
     * Native measuring in strict-count mode with no filter.
     */
    public static void measurePath(String path, long[] result, IProgressCtrl ctrl) {
        measurePathInternal(path, result, ctrl, null, true);
    }

    /** Size, folder count and file count under the path, in result[0], [1] and [2]. */
    public static void getFolderStats(String path, long[] result, IProgressCtrl ctrl) {
        measurePath(path, result, ctrl);
    }

    public static void measurePathNoFilter(String path, long[] result, IProgressCtrl ctrl) {
        measurePathWithFilter(path, result, ctrl, (PathFilter) null);
    }

    /**
     * Same walk with strictCount false and an optional filter handed to each native slice.
     */
    public static void measurePathWithFilter(String path, long[] result, IProgressCtrl ctrl, PathFilter filter) {
        measurePathInternal(path, result, ctrl, filter, false);
    }

    /**
     * When the library loads, StorageUtil walks two levels per call and returns deferred
     * directories in dirs. These are drained through the queue as in measureFileWithListener, with
     * the same decrement of result[1]. When the library does not load, measureFile does the work,
     * and neither filter nor strictCount plays a part.
     */
    private static void measurePathInternal(String path, long[] result,
            IProgressCtrl ctrl, PathFilter filter, boolean strictCount) {

        if (!NativeLibLoader.loadLibrary(false)) {
            CleanFileUtils.measureFile(new File(path), result, ctrl);

        } else {

            ArrayList<String> dirs = new ArrayList<String>();
            nativeCollectPaths(path, 2, ctrl, result, dirs, filter, strictCount);
            if (ctrl == null || !ctrl.isStop()) {

                ChunkedStringQueue queue = new ChunkedStringQueue();
                queue.addAll(dirs);
                dirs.clear();
                dirs.trimToSize();

                while (!queue.isEmpty()) {
                    String p = queue.poll();
                    if (!TextUtils.isEmpty(p)) {
                        nativeCollectPaths(p, 2, ctrl, result, dirs, filter, strictCount);
                        // The native call counts the polled directory again as its root, so that
                        // second count is taken back.
                        --result[1];

                        queue.addAll(dirs);
                        dirs.clear();
                        dirs.trimToSize();

                        if (ctrl != null && ctrl.isStop()) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * A single native list scan: filter and listener are wrapped in their list-scan relays, and
     * StorageUtil.scanList fills result. Without the library, measureFile is used, so filter,
     * listener, measureDirFirst and preset play no part. Errors are handled as in
     * nativeCollectPaths.
     */
    public static void nativeScanList(String path, IProgressCtrl ctrl,
            long[] result, PathFilter filter, CountSink listener,
            boolean measureDirFirst, List<String> preset) {

        if (!NativeLibLoader.loadLibrary(false)) {
            CleanFileUtils.measureFile(new File(path), result, ctrl);

        } else {
            try {
                ListScanPathRelay nativeListener = null;
                if (null != filter) {
                    nativeListener = new ListScanPathRelay(filter);
                }

                ListScanCountRelay nativeRun = null;
                if (null != listener) {
                    nativeRun = new ListScanCountRelay(listener);
                }

                StorageUtil.scanList(path, ctrl, result, nativeListener, nativeRun, measureDirFirst, preset);

            } catch (IllegalArgumentException e) {
                throw (e);
            } catch (NullPointerException e) {
                throw (e);
            } catch (CMFailedException e) {
                throw (e);
            } catch (UnsatisfiedLinkError e) {
                reportNativeFailure();
            } catch (Exception e) {
            }
        }
    }

    /**
     * UnsatisfiedLinkError is an Error, not an Exception, so here it is not caught and reaches the
     * caller. Ordinary exceptions other than the three rethrown kinds are dropped.
     */
    public static void nativeCollect(String path, int level, IProgressCtrl ctrl, long[] result, List<String> dirs) {
        try {
            StorageUtil.collectPaths(path, level, ctrl, result, dirs);
        } catch (IllegalArgumentException e) {
            throw (e);
        } catch (NullPointerException e) {
            throw (e);
        } catch (CMFailedException e) {
            throw (e);
        } catch (Exception e) {
        }
    }

    /**
     * Shorthand for measurePathWithListener with no listener.
     */
    public static void measurePathQuiet(String path, long[] result, IProgressCtrl ctrl) {
        measurePathWithListener(path, result, ctrl, null);
    }

    /**
     * The fallback reports each visited path to listener. The native branch goes through
     * nativeCollect, which takes no listener, so listener is not called there. Deferred
     * directories are drained as in measurePathInternal.
     */
    public static void measurePathWithListener(String path, long[] result, IProgressCtrl ctrl, FilePathCallback listener) {

        if (!NativeLibLoader.loadLibrary(false)) {
            CleanFileUtils.measureFileWithListener(new File(path), result, ctrl, listener);

        } else {

            ArrayList<String> dirs = new ArrayList<String>();
            nativeCollect(path, 2, ctrl, result, dirs);
            if (ctrl == null || !ctrl.isStop()) {

                ChunkedStringQueue queue = new ChunkedStringQueue();
                queue.addAll(dirs);
                dirs.clear();
                dirs.trimToSize();

                while (!queue.isEmpty()) {
                    String p = queue.poll();
                    if (!TextUtils.isEmpty(p)) {
                        nativeCollect(p, 2, ctrl, result, dirs);
                        --result[1];

                        queue.addAll(dirs);
                        dirs.clear();
                        dirs.trimToSize();

                        if (ctrl != null && ctrl.isStop()) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns what StorageUtil.listTree reports while filling dirs and files. It returns false
     * when the library does not load or an exception is swallowed; IllegalArgumentException is not
     * rethrown here, so it is dropped with the rest.
     */
    public static boolean nativeCheck(String path, int level, IProgressCtrl ctrl, List<String> dirs, List<String> files) {

        boolean existed = false;

        if (NativeLibLoader.loadLibrary(false)) {
            try {
                existed = StorageUtil.listTree(path, level, ctrl, dirs, files);

            } catch (NullPointerException e) {
                throw (e);
            } catch (CMFailedException e) {
                throw (e);
            } catch (Exception e) {
            }
        }
        return existed;
    }

    /**
     * Finds directories that the external media store records with no child rows, keeps those
     * whose on-disk listing is empty, and passes them to deleteEmptyDirs. A null context or
     * resolver, or a stop request, ends the method early. A failed query is printed, and the set
     * collected so far still goes on unless ctrl stops.
     */
    @TargetApi(11)
    public static void removeEmptyMediaDirs(Context ctx, IProgressCtrl ctrl, TaskCallback callback) {
        if (null != ctx) {
            ContentResolver cr = ctx.getContentResolver();
            if (null != cr) {
                if (null == ctrl || !ctrl.isStop()) {
                    final int failedToReport = 10;

                    Set<String> emptyDirs = new HashSet<String>();

                    // 查询媒体库中没有子记录的目录
                    Cursor cursor = null;
                    try {
                        final int PATH_COLUMN_INDEX = 0;

                        // Keeps rows with format 12289 whose _id is no row's parent. Sorting the
                        // data column descending puts a longer path before any path that is its
                        // prefix.
                        String selection = "format = 12289 and _id not in (select distinct(parent) from files)";
                        String sortOrder = MediaStore.Files.FileColumns.DATA + " desc";
                        cursor = cr.query(MediaStore.Files.getContentUri("external"), new String[] { MediaStore.Files.FileColumns.DATA }, selection, null, sortOrder);
                        if (null != cursor) {
                            int failureCount = 0;
                            for (boolean hasData = cursor.moveToFirst(); true == hasData; hasData = cursor.moveToNext()) {

                                if (null != ctrl && ctrl.isStop()) {
                                    break;
                                }

                                String noneMediaPath = cursor.getString(PATH_COLUMN_INDEX);
                                if (!TextUtils.isEmpty(noneMediaPath)) {
                                    // 检查该目录在磁盘上是否为空
                                    FileList fileList = DirHandleOpener.openFiltered(new File(noneMediaPath).getPath(), new FirstCallNameFilter());
                                    if (null != fileList) {
                                        int childCount;
                                        try {
                                            childCount = fileList.size();
                                        } finally {
                                            fileList.clear();
                                            fileList = null;
                                        }
                                        if (childCount <= 0) {
                                            emptyDirs.add(noneMediaPath);
                                            if (null != callback) {
                                                // failureCount throttles onFailed to every tenth
                                                // empty directory found, for example the 10th and
                                                // the 20th, while onFinished is called for each one.
                                                if (++failureCount >= failedToReport) {
                                                    callback.onFailed(noneMediaPath);
                                                    failureCount = 0;
                                                }
                                                callback.onFinished();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                    }

                    // 清理空目录
                    if (null == ctrl || !ctrl.isStop()) {
                        deleteEmptyDirs(emptyDirs, ctrl, callback);
                    }
                }
            }
        }
    }

    /**
     * Returns the first count entries of list. Arrays.copyOf is used only above FROYO; older SDKs
     * copy in a loop. With assertions enabled, list must be strictly longer than count.
     */
    @SuppressLint("NewApi")
    static String[] copyPrefix(String[] list, int count) {
        assert list.length > count;
        String[] prefix;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            prefix = Arrays.copyOf(list, count);
        } else {
            prefix = new String[count];
            for (int i = 0; i < count; ++i) {
                prefix[i] = list[i];
            }
        }
        return prefix;
    }

    public static SplittableFileList listDirectory(String path) {
        return listDirectoryFiltered(path, (INameFilter) null);
    }

    /**
     * Lists the entry names of path. It uses StorageUtil with the filter when the native library
     * loads, and otherwise File.list with the filter adapted by NameFilterAdapter. It returns null
     * when File.list returns null or the native scan returns nothing. Callers clear the result
     * when done, as listFiles and collectFilePaths do.
     */
    public static SplittableFileList listDirectoryFiltered(String path, INameFilter filter) {
        SplittableFileList splitView = null;

        if (NativeLibLoader.loadLibrary(false)) {
            NativeScanResult nativeList = StorageUtil.listDirectory(path, filter);
            if (null != nativeList) {
                splitView = new DirectorySplitView(nativeList);
            }

        } else if (null == filter) {
            String[] entries = new File(path).list();
            if (null != entries) {
                splitView = new SplitFileList(path, entries);
            }

        } else {
            String[] entries = new File(path).list(new NameFilterAdapter(filter));
            if (null != entries) {
                splitView = new SplitFileList(path, entries);
            }
        }
        return splitView;
    }

    /**
     * Builds File objects from the listing and then clears the listing whether or not the
     * conversion succeeded; returns null when the directory cannot be listed.
     */
    @Deprecated
    public static File[] listFiles(String path) {
        FileList dirEntries = listDirectory(path);

        try {
            return toFileArray(path, dirEntries);
        } finally {
            if (null != dirEntries) {
                dirEntries.clear();
                dirEntries = null;
            }
        }
    }
    /**
     * Null for a null path or list; otherwise one File per entry, resolved against path.
     */
    private static File[] toFileArray(String path, FileList list) {

        File[] files = null;
        if (null != path && null != list) {
            int fileCount = list.size();
            files = new File[fileCount];
            for (int i = 0; i < fileCount; ++i) {
                files[i] = new File(path, list.getItem(i));
            }
        }
        return files;
    }


    /**
     * Starts from the empty directories and climbs one level per round. A parent whose every child
     * is already known to be empty or removable joins the next round; otherwise the child is kept
     * as a recyclable top. Rounds end when no parent qualifies or ctrl stops. The kept paths are
     * compacted and each one is passed to callback.onStatus. Exception directories are never
     * climbed into, and when the exception list is empty the method does nothing.
     */
    private static void deleteEmptyDirs(Set<String> dirs, IProgressCtrl ctrl, TaskCallback callback) {

        if (null != dirs && !dirs.isEmpty()) {

            ExceptionDirList cleanFileType = new ExceptionDirList();
            List<String> exceptionDirs = cleanFileType.getDirs();
            if (null != exceptionDirs && !exceptionDirs.isEmpty()) {

                int size = exceptionDirs.size();
                for (int i = 0; i < size; ++i) {
                    // Trailing separators are stripped because containsName needs exact
                    // case-insensitive equality, so an entry /x/y/ must become /x/y to match.
                    exceptionDirs.set(i, UpdateFiles.removeTrailingSeparator(exceptionDirs .get(i)));
                }

                if (null != callback) {
                    // Estimates the progress total as three steps per directory in the round; it
                    // is re-announced for each later round and for the compaction and reporting
                    // phases.
                    callback.onProgress(dirs.size() * 3);
                }

                Map<String, SoftReference<String[]>> cachedDirListings = new HashMap<String, SoftReference<String[]>>();
                Set<String> recyclables = new HashSet<String>();

                do {
                    Set<String> currentParents = new HashSet<String>();
                    String[] currentRecyclables = dirs.toArray(new String[dirs.size()]);
                    // Worked trace: take {/s/a/x, /s/a/y} where /s/a holds only x and y. Round one
                    // puts /s/a into currentParents, and y finds it already there. Round two
                    // checks /s, which also holds z, so /s/a goes to recyclables and the loop ends
                    // with [/s/a].
                    Arrays.sort(currentRecyclables, String.CASE_INSENSITIVE_ORDER);

                    for (String dir : currentRecyclables) {

                        assert !TextUtils.isEmpty(dir);

                        if (null != ctrl && ctrl.isStop()) {
                            break;
                        }

                        // A directory that is itself an exception entry, or whose parentPath is
                        // null (for example /sdcard), is dropped without being reported.
                        if (!containsName(dir, exceptionDirs)) {
                            String recyclablePath = parentPath(dir);
                            if (null != recyclablePath) {

                                if (!containsName(recyclablePath, exceptionDirs)) {

                                    // onFailed receives the parent about to be checked, and
                                    // onFinished follows each check.
                                    if (null != callback) {
                                        callback.onFailed(recyclablePath);
                                    }
                                    if (canRemoveDir(recyclablePath, dirs, currentParents, recyclables, cachedDirListings)) {
                                        currentParents.add(recyclablePath);

                                    } else {
                                        recyclables.add(dir);
                                    }
                                    if (null != callback) {
                                        callback.onFinished();
                                    }

                                } else {
                                    recyclables.add(dir);
                                    if (null != callback) {
                                        callback.onFinished();
                                    }
                                }
                            }
                        }
                    }

                    // 消减已经处理过的容器
                    if (currentParents.isEmpty() || (null != ctrl && ctrl.isStop())) {
                        break;
                    }
                    // The next round works only on the parents found removable; their children are
                    // covered by them and are not kept separately.
                    dirs = currentParents;
                    if (null != callback) {
                        callback.onProgress(dirs.size() * 3);
                    }

                } while (true);

                List<String> list = new ArrayList<String>(recyclables);
                if (null != callback) {
                    callback.onProgress(list.size() * 2);
                }

                // Nesting can only be removed when there are at least two paths.
                if (list.size() > 1) {
                    list = compactPaths(list, callback);
                }

                // Each compacted path is reported once through onStatus followed by onFinished;
                // without a callback the computed list is discarded.
                if (null != callback) {
                    callback.onProgress(list.size());
                    for (String path : list) {

                        if (null != ctrl && ctrl.isStop()) {
                            break;
                        }

                        callback.onStatus(path);
                        callback.onFinished();
                    }
                }
            }
        }
    }

    /**
     * Cuts at the last separator. Returns null when there is none or it is the leading one:
     * "/sdcard/a" gives "/sdcard", while "/sdcard" gives null.
     */
    private static String parentPath(String path) {

        assert !TextUtils.isEmpty(path);

        int pos = path.lastIndexOf(File.separatorChar);
        if (pos <= 0) {
            return null;
        }
        return path.substring(0, pos);
    }

    /**
     * True when some entry equals path ignoring case; a prefix or ancestor entry does not count.
     */
    private static boolean containsName(String path, List<String> names) {

        assert !TextUtils.isEmpty(path);
        assert null != names && !names.isEmpty();

        boolean contained = false;
        for (String name : names) {
            if (name.compareToIgnoreCase(path) == 0) {
                contained = true;
                break;
            }
        }
        return contained;
    }


    /**
     * True when path was already accepted, or when every entry in its listing is a known empty or
     * removable directory; files count as such entries. An empty listing counts as removable and
     * an unreadable one does not. Listings are cached per path behind SoftReference, so the
     * collector may drop them and the directory is then listed again.
     */
    private static boolean canRemoveDir(String path
        , Set<String> cleanableDirs
        , Set<String> currentParents
        , Set<String> recyclables
        , Map<String, SoftReference<String[]>> cachedDirListings)
{
        assert !TextUtils.isEmpty(path);
        assert null != cleanableDirs;
        assert null != currentParents;
        assert null != recyclables;
        assert null != cachedDirListings;

        boolean canRemove = false;

        // Already cleaned
        if (currentParents.contains(path) || recyclables.contains(path)) {
            canRemove = true;

        } else {
            String[] children = null;
            SoftReference<String[]> reference = cachedDirListings.get(path);

            if (null != reference) {
                children = reference.get();
            }
            if (null == children) {

                FileList dirEntries = DirHandleOpener.open(new File(path).getPath());
                if (null != dirEntries) {
                    try {
                        children = new String[dirEntries.size()];
                        for (int i = 0; i < children.length; ++i) {
                            children[i] = dirEntries.getItem(i);
                        }
                        if (null != children) {
                            cachedDirListings.put(path, new SoftReference<String[]>(children));
                        }
                    } finally {
                        if (null != dirEntries) {
                            dirEntries.clear();
                            dirEntries = null;
                        }
                    }
                }
            }

            if (null == children) {
                canRemove = false;

            } else if (children.length == 0) {
                canRemove = true;

            } else {

                canRemove = true;
                for (String child : children) {
                    // Each child path is built as the parent, one separator and the entry name,
                    // and must match a set entry exactly.
                    String childPath = UpdateFiles.ensureTrailingSeparator(path) + child;

                    // 不在 cleanableDirs, currentParents, recyclables 中的子目录则不可回收
                    if (!TextUtils.isEmpty(childPath) && !cleanableDirs.contains(childPath)
                            && !currentParents.contains(childPath) && !recyclables.contains(childPath)) {
                        canRemove = false;
                        break;
                    }
                }
            }
        }
        return canRemove;
    }


    /**
     * Sorts paths in place and keeps a path only if it does not start with the last kept path plus
     * a separator. Example: [/a/b, /ab, /a] sorts to [/a, /a/b, /ab]; /a/b starts with "/a/" and
     * is dropped, while /ab does not and is kept. onFinished is called once per path after the
     * first.
     */
    private static List<String> compactPaths(List<String> paths, TaskCallback callback) {

        if (null != paths && paths.size() >= 2) {

            Collections.sort(paths);

            String recent = paths.get(0);
            List<String> compacted = new ArrayList<String>();
            compacted.add(recent);
            recent = UpdateFiles.ensureTrailingSeparator(recent);

            int count = paths.size();
            for (int i = 1; i < count; ++i) {
                if (null != callback) {
                    callback.onFinished();
                }
                if (!paths.get(i).startsWith(recent)) {
                    recent = paths.get(i);
                    compacted.add(recent);
                    recent = UpdateFiles.ensureTrailingSeparator(recent);
                }
            }
            paths = compacted;
        }
        return paths;
    }

    /**
     * Copies path to newPath, as a whole tree when it is a directory or as a single file
     * otherwise; a missing source does nothing. Null arguments throw NullPointerException and
     * empty ones IllegalArgumentException. The helpers' abort result of 1 is not passed back to
     * the caller.
     */
    public static void removePath(String path, String newPath, IProgressCtrl ctrl, FileEventHandler handler) {
        if (null != path && null != newPath) {
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(newPath)) {
                File file = new File(path);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        deleteRecursive(file, newPath, ctrl, handler);
                    } else {
                        deleteFileEntry(file, newPath, ctrl, handler);
                    }
                }
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new NullPointerException();
        }
    }

    // 返回1表示中止后续处理
    private static int deleteRecursive(File file, String newPath, IProgressCtrl ctrl, FileEventHandler handler) {

        // If a handler is given, onRenamed is raised before any work and onMoved in the finally
        // block, so each directory is bracketed by one pair even on an early return.
        if (null != handler) {
            handler.onRenamed(file.getPath(), newPath);
        }

        try {

            File newFile = new File(newPath);
            // An existing non-directory at the target is settled by getFileFlags. A value of 1
            // aborts everything; 2 deletes the target and continues if it is gone, otherwise
            // getFileScore chooses abort (1) or skip. Any other value, including the 0 used
            // without a handler, skips this directory.
            if (newFile.exists() && !newFile.isDirectory()) {

                int flags = 0;
                if (null != handler) {
                    flags = handler.getFileFlags(newFile);
                }

                switch (flags) {
                    case 1:
                        return 1;
                    case 2:
                        if (null != ctrl && ctrl.isStop()) {
                            return 1;
                        }

                        try {
                            CommonUtils.deletePath(newFile, null);
                        } catch (Exception e) {
                        }

                        if (newFile.exists()) {
                            int score = 0;
                            if (null != handler) {
                                score = handler.getFileScore(newFile);
                            }
                            if (1 == score) {
                                return 1;
                            }
                            return 0;
                        }
                        break;
                    default:
                        return 0;
                }
            }

            if (!newFile.exists()) {

                if (null != ctrl && ctrl.isStop()) {
                    return 1;
                }

                // When the target directory cannot be created, getFileWeight decides: 1 aborts,
                // and anything else skips this subtree.
                if (!newFile.mkdirs()) {

                    int weight = 0;
                    if (null != handler) {
                        weight = handler.getFileWeight(newFile);
                    }
                    if (1 == weight) {
                        return 1;
                    }
                    return 0;
                }
            }

            if (null != ctrl && ctrl.isStop()) {
                return 1;
            }

            FileList list = CleanFileUtils.listDirectory(file.getPath());
            // A source directory that cannot be listed is settled by getFileState in the same way.
            if (null == list) {

                int state = 0;
                if (null != handler) {
                    state = handler.getFileState(file);
                }
                if (1 == state) {
                    return 1;
                }
                return 0;
            }

            // Files at this level are copied first and subdirectory names are queued. Each
            // subdirectory is then handled depth-first after this level's listing is cleared, so
            // no listing stays open while descending.
            String sourcePath = UpdateFiles.ensureTrailingSeparator(file.getPath());
            String targetPath = UpdateFiles.ensureTrailingSeparator(newPath);
            Queue<String> directories = new LinkedList<String>();

            try {
                for (String name : list) {
                    if (null != ctrl && ctrl.isStop()) {
                        return 1;
                    }

                    File child = new File(sourcePath + name);
                    if (child.isDirectory()) {
                        directories.offer(name);

                    } else  {
                        int result = deleteFileEntry(child, targetPath + name, ctrl, handler);
                        if (1 == result) {
                            return 1;
                        }
                    }
                }
            } finally {
                list.clear();
            }

            String name;
            while (null == ctrl || !ctrl.isStop()) {
                if (null != (name = directories.poll())) {
                    int result = deleteRecursive(new File(sourcePath + name), targetPath + name, ctrl, handler);
                    if (1 == result) {
                        return 1;
                    }

                } else {
                    return 0;
                }
            }
            // Reached only when ctrl stops between subdirectories.
            return 1;

        } finally {
            if (null != handler) {
                handler.onMoved(file.getPath(), newPath);
            }
        }
    }

    // 返回1表示中止后续处理
    private static int deleteFileEntry(File file, String newPath, IProgressCtrl ctrl, FileEventHandler handler) {

        // Same bracketing as deleteRecursive, with onCopied first and onDeleted in the finally
        // block.
        if (null != handler) {
            handler.onCopied(file.getPath(), newPath);
        }

        try {

            File newFile = new File(newPath);
            // An existing target is handled as in deleteRecursive, using CommonUtils.deleteFile.
            if (newFile.exists()) {

                int flags = 0;
                if (null != handler) {
                    flags = handler.getFileFlags(newFile);
                }

                switch (flags) {
                    case 1:
                        return 1;
                    case 2:
                        if (null != ctrl && ctrl.isStop()) {
                            return 1;
                        }

                        try {
                            CommonUtils.deleteFile(newFile, null);
                        } catch (Exception e) {
                        }

                        if (newFile.exists()) {
                            int score = 0;
                            if (null != handler) {
                                score = handler.getFileScore(newFile);
                            }
                            if (1 == score) {
                                return 1;
                            }
                            return 0;
                        }
                        break;
                    default:
                        return 0;
                }
            }

            if (null != ctrl && ctrl.isStop()) {
                return 1;
            }

            boolean result;
            try {

                // A thrown exception or error from the copy and a false result are settled the
                // same way, by handler.compareFiles: 1 aborts, and anything else, including no
                // handler, continues.
                result = copyFile(file, newFile, ctrl);

            } catch (Exception e) {

                int score = 0;
                if (null != handler) {
                    score = handler.compareFiles(file, newFile);
                }
                if (1 == score) {
                    return 1;
                }
                return 0;

            } catch (Throwable e) {

                int score = 0;
                if (null != handler) {
                    score = handler.compareFiles(file, newFile);
                }
                if (1 == score) {
                    return 1;
                }
                return 0;
            }

            if (!result) {
                int score = 0;
                if (null != handler) {
                    score = handler.compareFiles(file, newFile);
                }
                if (1 == score) {
                    return 1;
                }
                return 0;
            }
            return 0;

        } finally {
            if (null != handler) {
                handler.onDeleted(file.getPath(), newPath);
            }
        }
    }
    /**
     * Streams src into target with 4096-byte reads, checking ctrl before each read. It returns
     * true only if both files opened, no stop came and every write and the flush finished without
     * an IOException. A missing source or an unwritable target returns false through
     * FileNotFoundException. All four streams are closed on every path, buffered ones before raw
     * ones.
     */
    private static boolean copyFile(File src, File target, IProgressCtrl ctrl) {

        boolean copied = false;

        if (null == ctrl || !ctrl.isStop()) {

            FileInputStream is = null;
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;

            try {
                is = new FileInputStream(src);
                fos = new FileOutputStream(target);

                if (null != is && null != fos) {
                    copied = true;

                    bis = new BufferedInputStream(is);
                    bos = new BufferedOutputStream(fos);

                    int count, size = 4096;
                    byte[] buffer = new byte[size];

                    try {
                        while (true) {
                            if (null != ctrl && ctrl.isStop()) {
                                copied = false;
                                break;
                            }
                            if (-1 == (count = bis.read(buffer))) {
                                break;
                            }
                            bos.write(buffer, 0, count);
                        }
                        if (copied) {
                            bos.flush();
                        }

                    } catch (IOException e) {
                        copied = false;
                    }

                }

            } catch (FileNotFoundException e) {
            } finally {

                if (null != bos) {
                    try {
                        bos.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    bos = null;
                }
                if (null != bis) {
                    try {
                        bis.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    bis = null;
                }

                if (null != fos) {
                    try {
                        fos.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fos = null;
                }
                if (null != is) {
                    try {
                        is.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    is = null;
                }
            }
        }
        return copied;
    }

    /**
     * Asks the native library first and falls back to File.length, which gives 0 for a missing
     * path. A missing native symbol falls through silently, and other exceptions are printed.
     */
    public static long fileSize(String path) {
        if (NativeLibLoader.loadLibrary(false)) {
            try {
                return StorageUtil.fileSize(path);

            } catch (UnsatisfiedLinkError e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new File(path).length();
    }

    /**
     * Passes everything straight to StorageUtil.scanPaths. Does nothing when the library does not
     * load, and swallows any exception or UnsatisfiedLinkError.
     */
    public static void nativeScanPaths(String path, IProgressCtrl ctrl, int sizeCount, int folderCount, int fileCount, List<String> dirs, List<String> files, int measureFlags, IPathScanCallback manager) {

        if (NativeLibLoader.loadLibrary(false)) {
            try {
                StorageUtil.scanPaths(path, ctrl, sizeCount, folderCount, fileCount, dirs, files, measureFlags, manager);

            } catch (UnsatisfiedLinkError e) {
            } catch (Exception e) {
            }
        }
    }

    public static boolean nativeFilterPaths(int[] sizeArray,
            List<String> pathList, int selection, int measureFlags,
            List<String> dirs, List<String> files, PathFilter filter) {

        // A value of 65535 is passed on as 0; any other value is unchanged.
        measureFlags = (measureFlags == 65535 ? 0 : measureFlags);

        // True only when the library loaded and filterPaths returned without throwing; a missing
        // symbol ends in reportNativeFailure's exception.
        boolean handled = false;
        try {

            if (NativeLibLoader.loadLibrary(false)) {
                ProgressRelayGamma nativeFilter = null;
                if (null != filter) {
                    nativeFilter = new ProgressRelayGamma(filter);
                }
                StorageUtil.filterPaths(sizeArray, pathList, selection, measureFlags, dirs, files, nativeFilter);
                handled = true;
            }

        } catch (IllegalArgumentException e) {
            throw (e);
        } catch (NullPointerException e) {
            throw (e);
        } catch (UnsatisfiedLinkError e) {
            reportNativeFailure();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    public static boolean hasEntries(String path, int min) {
        return hasEntriesFiltered(path, min, (INameFilter) null);
    }

    /**
     * Starts from true, so the native answer, which ignores the filter, is returned as given. The
     * Java path returns false when the listing fails or has fewer than min entries. Example: min 1
     * on an empty directory lists 0 entries, so the result is false.
     */
    public static boolean hasEntriesFiltered(String path, int min, INameFilter filter) {

        boolean accept = true;

        if (NativeLibLoader.loadLibrary(false)) {
            accept = StorageUtil.hasEntries(path, min);

        } else if (null == filter) {
            String[] list = new File(path).list();
            if (null == list || list.length < min) {
                accept = false;
            }

        } else {
            String[] list = new File(path).list(new NameFilterBridge(filter));
            if (null == list || list.length < min) {
                accept = false;
            }
        }
        return accept;
    }


    /**
     * Wraps the three optional callbacks in their relay types for
     * StorageUtil.measureWithCallbacks, with the same error handling as nativeCollectPaths.
     */
    public static void nativeScanWithCallbacks(String path, int level,
            IProgressCtrl ctrl, long[] result, List<String> dirs,
            PathFilter listener, CountSink run, boolean strictCount, int scanFlags,
            long sizeInfo, ItemSizeCallback sizes) {

        try {
            ProgressRelayDelta nativeListener = null;
            if (null != listener) {
                nativeListener = new ProgressRelayDelta(listener);
            }

            CountRelayGamma nativeRun = null;
            if (null != run) {
                nativeRun = new CountRelayGamma(run);
            }

            ByteProgressRelay nativeSizes = null;
            if (null != sizes) {
                nativeSizes = new ByteProgressRelay(sizes);
            }

            StorageUtil.measureWithCallbacks(path, level, ctrl, result, dirs, nativeListener, nativeRun, strictCount, scanFlags, sizeInfo, nativeSizes);

        } catch (IllegalArgumentException e) {
            throw (e);
        } catch (NullPointerException e) {
            throw (e);
        } catch (CMFailedException e) {
            throw (e);
        } catch (UnsatisfiedLinkError e) {
            reportNativeFailure();
        } catch (Exception e) {
        }
    }

    /**
     * Same two-level slicing as measurePathInternal, over nativeScanWithCallbacks, passing the
     * filter, counter and size callbacks on every slice. The fallback measures with measureFile
     * and uses none of them.
     */
    public static void measurePathAdvanced(String path, long[] result, IProgressCtrl ctrl, PathFilter filter, CountSink run, boolean strictCount, int scanFlags, long sizeInfo, ItemSizeCallback sizes) {

        if (!NativeLibLoader.loadLibrary(false)) {
            CleanFileUtils.measureFile(new File(path), result, ctrl);

        } else {

            ArrayList<String> dirs = new ArrayList<String>();
            nativeScanWithCallbacks(path, 2, ctrl, result, dirs, filter, run, strictCount, scanFlags, sizeInfo, sizes);
            if (ctrl == null || !ctrl.isStop()) {

                ChunkedStringQueue queue = new ChunkedStringQueue();
                queue.addAll(dirs);
                dirs.clear();
                dirs.trimToSize();

                while (!queue.isEmpty()) {
                    String p = queue.poll();
                    if (!TextUtils.isEmpty(p)) {
                        nativeScanWithCallbacks(p, 2, ctrl, result, dirs, filter, run, strictCount, scanFlags, sizeInfo, sizes);
                        --result[1];

                        queue.addAll(dirs);
                        dirs.clear();
                        dirs.trimToSize();

                        if (ctrl != null && ctrl.isStop()) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Slices the tree like measurePathInternal but over nativeScanTree, filling count and bytes,
     * and returns true if any slice's scan returned true. Without the library, measureFile fills
     * count, bytes is left unchanged and the result is false.
     */
    public static boolean measurePathFlags(String path, boolean measureDirFirst,
            boolean includeSystemDirs, int minAllocFiles,
            long[] count, long[] bytes, IProgressCtrl ctrl,
            List<String> preset, CountSink listener) {

        boolean listDirFirst = false;
        if (!NativeLibLoader.loadLibrary(false)) {
            CleanFileUtils.measureFile(new File(path), count, ctrl);

        } else {
            ArrayList<String> dirs = new ArrayList<String>();
            listDirFirst = nativeScanTree(path, 2, measureDirFirst, includeSystemDirs, minAllocFiles, ctrl, count, bytes, dirs, preset, listener);

            if (ctrl == null || !ctrl.isStop()) {
                ChunkedStringQueue queue = new ChunkedStringQueue();
                queue.addAll(dirs);
                dirs.clear();
                dirs.trimToSize();

                while (!queue.isEmpty()) {
                    String p = queue.poll();
                    if (!TextUtils.isEmpty(p)) {
                        boolean ldf = nativeScanTree(p, 2, measureDirFirst, includeSystemDirs, minAllocFiles, ctrl, count, bytes, dirs, preset, listener);
                        if (!listDirFirst) {
                            listDirFirst = ldf;
                        }
                        // The polled directory's second count is taken back, here in count[1].
                        --count[1];

                        queue.addAll(dirs);
                        dirs.clear();
                        dirs.trimToSize();

                        if (ctrl != null && ctrl.isStop()) {
                            break;
                        }
                    }
                }
            }
        }
        return listDirFirst;
    }
}
