package com.alterel.util;

import android.content.Context;
import android.util.Log;

import com.alterel.common.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * The operation log: one line a record, "time : [tag] message", appended to op.log in the app's
 * files, which the feedback logs collect. Each record also goes to logcat.
 */
public class OpLog {

    private static final String TAG = "OpLog";

    /** Time stamp of each line, as LogFormatter writes it. */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /** The log file. */
    public static final File logFile = new File(logDir(), "op.log");

    /** Files larger than this start over. */
    private static final int LIMIT = 512 * 1024;

    private static Handler handler;

    private static File logDir() {
        Context context = CommonUtils.getContext();
        return context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
    }

    /** The file writer; flush() pushes buffered lines to the file. */
    public static synchronized Handler getInstance() {
        if (handler == null) {
            try {
                File dir = logFile.getParentFile();
                if (dir != null && !dir.exists()) dir.mkdirs();
                handler = new FileHandler(logFile.getPath(), LIMIT, 1, true);
                handler.setFormatter(new LogFormatter());
            } catch (IOException e) {
                Log.w(TAG, "op log unavailable: " + e);
                handler = new Handler() {
                    @Override
                    public void publish(LogRecord record) {
                    }

                    @Override
                    public void flush() {
                    }

                    @Override
                    public void close() {
                    }
                };
            }
        }
        return handler;
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
        Handler h = getInstance();
        synchronized (OpLog.class) {
            h.publish(new LogRecord(Level.INFO, "[" + tag + "] " + msg));
            h.flush();
        }
    }

    public static void write(String tag, String msg) {
        log(tag, msg);
    }

    public static void writeLog(String tag, String msg) {
        log(tag, msg);
    }

    public static void logToFile(String tag, String msg) {
        log(tag, msg);
    }

    public static void record(String tag, String msg) {
        log(tag, msg);
    }

    public static void logEvent(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void b(String tag, String msg) {
        log(tag, msg);
    }

    public static void c(String tag, String msg) {
        log(tag, msg);
    }
}
