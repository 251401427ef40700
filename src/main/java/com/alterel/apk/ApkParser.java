/*
 * Turns APK files into APKModel objects through APKModel.create. start only sets a flag, and
 * cancel makes every later parse return null.
 */
package com.alterel.apk;

import android.content.Context;

import com.alterel.model.APKModel;

import java.io.File;

/**
 * Reads APK files found by the scans into models: package, version, label and whether it is
 * installed, newer or older.
 */
public class ApkParser {

    protected final Context context;
    /**
     * Both flags are volatile so a cancel from another thread is seen by the thread running parse.
     */
    private volatile boolean started = false;
    private volatile boolean cancelled = false;

    public ApkParser(Context context) {
        // Keeps the application context when there is one, so the parser does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Readies the parser; parse starts it when this was not called. */
    public void start() {
        started = true;
    }

    /** Readies the parser ahead of a scan. */
    public void loadCache() {
        start();
    }

    /** Stops a scan: later parse calls give null. */
    public void cancel() {
        cancelled = true;
    }

    /** The model of the APK file, or null when the file is missing or the scan was cancelled. */
    public APKModel parse(File file) {
        // cancelled is never reset, so once cancel runs every parse on this instance returns null.
        if (cancelled) return null;
        if (!started) start();
        return APKModel.create(context, file);
    }
}
