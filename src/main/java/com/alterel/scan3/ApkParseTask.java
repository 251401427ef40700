/*
 * Parses one APK file on the worker's pool: it reports the file name to the scanner's callback,
 * parses it with the worker's shared parser, passes the result to the optional filter and advances
 * the shared progress tracker.
 */
package com.alterel.scan3;

import com.alterel.model.APKModel;

import java.io.File;
import java.util.concurrent.Callable;

class ApkParseTask implements Callable {
    final File apkFile;
    final ScanWorker owner;

    ApkParseTask(ScanWorker mgr, File apk) {
        owner = mgr;
        apkFile = apk;
    }

    public Object call() {
        return parse();
    }

    public Void parse() {
        try {
            if (owner.owner.callback != null) {
                owner.owner.callback.onMessage(4, 0, 0, apkFile.getName());
            }

            // Any exception from parsing or filtering is swallowed, so that file's progress step
            // is skipped and the task still returns null.
            APKModel apk = owner.apkParser.parse(apkFile);
            if (owner.fileFilter != null) {
                owner.fileFilter.accept(apkFile, apk);
            }

            owner.progress.advance();
        }
        catch (Exception e) {
        }
        return null;
    }
}
