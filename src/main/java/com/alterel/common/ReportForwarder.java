/*
 * Adapts PathFilter reports to a CleanCallback. Each reported path and size is passed on to
 * onFileDeleted, and the directory, hidden and callable flags are dropped.
 */
package com.alterel.common;

import com.alterel.util.CleanCallback;
import com.alterel.util.PathFilter;

final class ReportForwarder implements PathFilter {
    final CleanCallback sink;

    ReportForwarder(CleanCallback sink) {
        this.sink = sink;
    }

    @Override
    public void onReport(String file, long size, int isDir, int isHidden, int isCallable) {
        sink.onFileDeleted(file, size);
    }
}
