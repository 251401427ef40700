/*
 * Declares overloaded native methods named a, b and c and gives the most-used ones readable static
 * names that forward their arguments unchanged. It also offers deletion of paths outside the
 * external storage root, deleteFile through DelayedScrollRunnable on KitKat and newer and
 * deleteRootFile through RootManager. Further helpers return a cache directory taken from
 * CrashHandler's minidump path, decode UTF-8, and pass events to KInfocReporter and OpLog.
 */
package com.alterel.util;

import android.os.Build;
import android.os.Environment;

import com.alterel.common.CommonUtils;
import com.alterel.kinfoc.KInfocReporter;
import com.ixvatra.security.CrashHandler;
import com.ixvatra.security.SecurityAppHelper;
import com.ixvatra.security.root.RootManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class StorageUtil {
    /**
     * Read once when the class loads, so a later change to the external storage path is not seen;
     * both delete methods refuse any path starting with it.
     */
    private static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static native NativeScanResult a(String path, INameFilter filter);
    public static native void a(String path, int flags, IProgressCtrl progress_ctrl,
            long[] size, List paths);
    public static native boolean a(String path);
    public static native boolean a(String path, int depth,
            IProgressCtrl progress_ctrl, List keywords, List results);
    public static native long b(String path);
    public static native void b(String path, int flags, IProgressCtrl progress_ctrl,
            long[] size, List paths, ProgressListener progress_callback);
    public static native void b(String path, int flags, IProgressCtrl progress_ctrl,
            long[] size, List paths, ProgressListener progress_callback, boolean follow_links);
    public static native void b(String path, int depth, IProgressCtrl progress_ctrl,
            long[] size, List paths, ProgressListener progress_callback, ProgressCallback filter, boolean follow_links, int block_size, long argv, ByteProgressListener argo);
    public static native void b(String path, IProgressCtrl progress_ctrl, 
            int max_paths_per_dir, int max_dirs_per_dir, int max_depth, List objs, List objs_long,
            int time_window_us, IPathScanCallback callback);
    public static native void b(String path, IProgressCtrl progress_ctrl,
            long[] size, ProgressListener progress_callback, ProgressCallback filter,
            boolean follow_links, List paths);
    public static native void b(int[] filter, List proc_ids);
    public static native boolean b(String procname, int user_id);
    public static native void c(int[] filter, List proc_ids, int check_ui, int hidden_ui, List g1, List g2, ProgressListener progress_cb);
    public static native boolean c(String path, int validate,
            boolean follow_links, boolean keep_dirs, int block_size,
            IProgressCtrl progress_ctrl, long[] size, long[] cleaned_size,
            List paths, List paths_long, ProgressCallback filter);
        
    // The names the file helpers call; each hands on to the native walker above.

    public static NativeScanResult listDirectory(String path, INameFilter filter) {
        // Java picks the overload by parameter count and types, so each wrapper must keep its
        // arguments matching one native declaration; changing a native signature means changing
        // its wrapper too.
        return a(path, filter);
    }

    public static void collectPaths(String path, int flags, IProgressCtrl ctrl, long[] size, List paths) {
        // Resolves to the five-argument a overload that returns void.
        a(path, flags, ctrl, size, paths);
    }

    /**
     * Resolves to the boolean a overload that takes a depth, a keyword list and a result list.
     */
    public static boolean listTree(String path, int depth, IProgressCtrl ctrl, List keywords, List results) {
        return a(path, depth, ctrl, keywords, results);
    }

    public static long fileSize(String path) {
        // The only b taking just a String, returning a long.
        return b(path);
    }

    public static boolean hasEntries(String path, int min) {
        // The only b taking a String and an int, which returns boolean.
        return b(path, min);
    }

    public static void measure(String path, int flags, IProgressCtrl ctrl, long[] size, List paths,
            ProgressListener progress, boolean followLinks) {
        // Chooses the seven-parameter b ending in follow_links, not the six-parameter one without
        // it.
        b(path, flags, ctrl, size, paths, progress, followLinks);
    }

    public static void measureWithCallbacks(String path, int depth, IProgressCtrl ctrl, long[] size, List paths,
            ProgressListener progress, ProgressCallback filter, boolean followLinks, int blockSize, long argv,
            ByteProgressListener bytes) {
        // The eleven-parameter b; argv and bytes are passed through as given.
        b(path, depth, ctrl, size, paths, progress, filter, followLinks, blockSize, argv, bytes);
    }

    public static void scanPaths(String path, IProgressCtrl ctrl, int maxPathsPerDir, int maxDirsPerDir,
            int maxDepth, List objs, List objsLong, int timeWindowUs, IPathScanCallback callback) {
        // Matches the b overload declaring max_paths_per_dir, max_dirs_per_dir, max_depth and
        // time_window_us.
        b(path, ctrl, maxPathsPerDir, maxDirsPerDir, maxDepth, objs, objsLong, timeWindowUs, callback);
    }

    public static void scanList(String path, IProgressCtrl ctrl, long[] size, ProgressListener progress,
            ProgressCallback filter, boolean followLinks, List paths) {
        // Matches the b overload whose paths list comes last, after follow_links.
        b(path, ctrl, size, progress, filter, followLinks, paths);
    }

    public static void filterPaths(int[] filter, List ids, int check, int hidden, List g1, List g2,
            ProgressListener progress) {
        // Goes to the void c overload that takes an int array first.
        c(filter, ids, check, hidden, g1, g2, progress);
    }

    public static boolean scanTree(String path, int validate, boolean followLinks, boolean keepDirs, int blockSize,
            IProgressCtrl ctrl, long[] size, long[] cleanedSize, List paths, List pathsLong,
            ProgressCallback filter) {
        // Goes to the boolean c overload; the long arrays size and cleanedSize are passed as
        // given.
        return c(path, validate, followLinks, keepDirs, blockSize, ctrl, size, cleanedSize, paths, pathsLong, filter);
    }

    public static void cleanTempFiles() {
        CrashHandler.getInstance().reportNativeCrash();
    }
    
    public static void logEvent(String id, String string) {
        KInfocReporter.getInstance().report(id, string);
    }
    
    public static void logOperation(String string, String msg) {
        OpLog.write(string, msg);
    }
    
    public static boolean deleteFile(String filename) {
        // Gives false at once for paths starting with storageRoot and on versions before KitKat
        // (API 19); the OpLog entry is written before the delete is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !filename.startsWith(storageRoot)) {
            File f = new File(filename);
            boolean result = false;
            OpLog.write("(M)deleteFile", filename);
            try {
                // An IOException from the delete is logged and leaves the result false.
                result = new DelayedScrollRunnable(CommonUtils.getContext().getContentResolver(), f).delete();       
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
        return false;
    }
    
    public static boolean deleteRootFile(String filename) {
        // Needs a connected RootManager and, like deleteFile, refuses paths starting with
        // storageRoot; otherwise it returns false without trying.
        if (RootManager.getInstance().isConnected() && !filename.startsWith(storageRoot)) {
            return RootManager.getInstance().deleteFile(filename);
        }
        return false;
    }

    public static int getFreeSpace() {
        return SecurityAppHelper.getAppVersionCode();
    }

    public static String getCacheDir() {
        File cacheDir = new File(CrashHandler.getMinidumpDir());
        if (!cacheDir.exists()) {
            // mkdir creates only the last path level, so a missing parent leaves the directory
            // absent and the method returns null.
            cacheDir.mkdir();
        }
        return !cacheDir.exists() ? null : cacheDir.getPath();
    }
    
    public static String decodeUtf8(byte[] utf8) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run; a null array throws instead of returning null.
            return new String(utf8, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
