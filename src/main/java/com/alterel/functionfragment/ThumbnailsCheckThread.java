/*
 * Measures the thumbnail folder under external storage off the main thread and logs its total size
 * and file count.
 */
package com.alterel.functionfragment;

import android.os.Environment;

import com.alterel.util.CleanFileUtils;
import com.alterel.util.OpLog;
import com.ixvatra.security.update.UpdateFiles;

class ThumbnailsCheckThread extends Thread {
    final FeedbackFragment fragment;

    ThumbnailsCheckThread(final FeedbackFragment outer) {
        this.fragment = outer;
    }

    @Override
    public void run() {
        String extPath = Environment.getExternalStorageDirectory().getPath();
        // Removing a trailing separator keeps the joined path from getting a double slash.
        extPath = UpdateFiles.removeTrailingSeparator(extPath);
        String thumbnailPath = extPath + "/DCIM/.thumbnails";

        // [0] size, [2] num
        long[] statres = new long[3];
        statres[0] = 0;
        statres[1] = 0;
        statres[2] = 0;

        CleanFileUtils.getFolderStats(thumbnailPath, statres, null);
        OpLog.log("ThumbnailsFolderCheck", "Before feedback. size=" + statres[0] + ", num=" + statres[2]);
    }
}
