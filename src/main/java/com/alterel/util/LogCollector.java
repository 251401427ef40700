/*
 * Gathers diagnostics into a staging directory named _cm_log_ at the external storage root, zips
 * it to CommonUtils.getLogFilePath(), then removes the staging directory. collectLogs drives the
 * sequence: collectLogsInto prepares and clears the directory and runs collectAllLogs. That method
 * writes a logcat dump and hands the ANR, crash dump, minidump and operation-log locations to
 * CleanFileUtils.removePath, with targets inside the directory. Callback hooks fire between stages
 * and onFinish at the end, and the call blocks while logcat runs.
 */
package com.alterel.util;

import android.content.Context;
import android.os.Environment;

import com.alterel.common.CommonUtils;
import com.ixvatra.security.CrashHandler;
import com.ixvatra.security.update.UpdateFiles;

import java.io.File;
import java.io.IOException;

public class LogCollector {

    public static void collectLogs(Context ctx, CollectCallback callback) {
        if (ctx != null) {
            try {
                collectLogsInto(ctx, callback);

                try {
                    // The previous archive is removed before zipping, so no earlier file stays at
                    // the target.
                    deleteLastLog();
                    ZipUtil.zipPath(getLogDirPath(), CommonUtils.getLogFilePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }  finally {
                // Cleanup is attempted even when collection or zipping fails. onFinish is likewise
                // delivered on every path once ctx is non-null.
                if (getLogDirPath() != null) {
                    File file = new File(getLogDirPath());
                    if (file.exists()) {
                        CommonUtils.deleteFile(file);
                    }
                }

                if (callback != null) {
                    callback.onFinish();
                }
            }
        }
    }

    private static void deleteLastLog() {
        if (CommonUtils.getLogFilePath() == null) return;

        File lastLog = new File(CommonUtils.getLogFilePath());
        if (lastLog.exists()) {
            lastLog.delete();
        }
    }

    private static void collectLogsInto(Context ctx, CollectCallback callback) {
        if (callback != null) {
            // Progress 5 is reported before the directory exists, so callers see activity even if
            // preparation then fails and collection is skipped.
            callback.onProgress(5);
        }

        String logDirPath = prepareLogDir(ctx);
        if (logDirPath == null) return;

        if (callback != null) {
            callback.onStart();
        }

        collectAllLogs(ctx, logDirPath, callback);

        if (callback != null) {
            callback.onStart();
        }
    }

    private static String getLogDirPath() {
        String logDirPath = null;

        // Returns null unless external storage is mounted, which makes prepareLogDir return null
        // and skips collection.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final String rootDir = Environment
                    .getExternalStorageDirectory().getPath();
            if (rootDir != null) {
                logDirPath = UpdateFiles.ensureTrailingSeparator(rootDir)
                        + "_cm_log_";
            }
        }

        return logDirPath;
    }

    /**
     * 创建日志收集目录。
     */
    private static String prepareLogDir(Context ctx) {
        final String logDirPath = getLogDirPath();
        if (logDirPath == null) return null;

        File logDir = new File(logDirPath);
        if (!logDir.exists()) {
            // mkdir creates only the last level, which is enough because the parent is the storage
            // root. The isDirectory check then catches a failed create or a plain file with that
            // name.
            logDir.mkdir();
        }
        if (!logDir.isDirectory()) return null;

        // Cleared so files from an earlier run are not zipped again.
        CommonUtils.clearDirectory(logDir, null);

        return logDirPath;
    }

    private static void collectAllLogs(final Context ctx, final String logDirPath,
            final CollectCallback callback) {
        if (ctx == null || logDirPath == null) return;

        dumpLogcat(logDirPath);

        if (callback != null) {
            callback.onStart();
        }

        copyAnrFiles(logDirPath);

        if (callback != null) {
            callback.onStart();
        }

        copyDumpFiles(logDirPath);

        if (callback != null) {
            callback.onStart();
        }

        // The flush must precede copyOpLog; otherwise the collected op.log could lack entries
        // OpLog has not yet flushed.
        OpLog.getInstance().flush();
        
        copyOpLog(logDirPath);
    }

	private static void dumpLogcat(String path) {
		try {
			// exec starts logcat; waitFor blocks until it exits so logcat.log is complete
			// before the zip is created.
			java.lang.Process process = Runtime.getRuntime().exec(
					"logcat -v threadtime -d -f "
							+ UpdateFiles.ensureTrailingSeparator(path)
							+ "logcat.log");
			process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// Restores the interrupt flag for callers. The logcat file may then be incomplete, and
			// zipping still proceeds.
			Thread.currentThread().interrupt();
		}
	}

    private static void copyAnrFiles(final String outPath) {
        // Each filter class used here reports flags 2 for every path. The target argument is a
        // name inside the staging directory.
        CleanFileUtils.removePath("/data/anr", UpdateFiles.ensureTrailingSeparator(outPath) + "data.anr",
                null, new AnrFileFilter());
    }

    private static void copyDumpFiles(final String outPath) {
        CleanFileUtils.removePath(CrashHandler.getInstance().getDumpDir(),
                UpdateFiles.ensureTrailingSeparator(outPath) + "dump", null, new DumpFileFilter());
        CleanFileUtils.removePath(CrashHandler.getMinidumpDir(),
                UpdateFiles.ensureTrailingSeparator(outPath) + "minidump", null, new MiniDumpFileFilter());
    }

    private static void copyOpLog(final String outPath) {
        CleanFileUtils.removePath(OpLog.logFile.getPath(), UpdateFiles.ensureTrailingSeparator(outPath) + "op.log",
                null, new OpLogFileFilter());
    }
}
