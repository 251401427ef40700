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
    private volatile boolean started = false;

    public ApkParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Readies the parser; parse starts it when this was not called. */
    public void start() {
        started = true;
    }

    /** The model of the APK file, or null when the file is missing. */
    public APKModel parse(File file) {
        if (!started) start();
        return APKModel.create(context, file);
    }
}
