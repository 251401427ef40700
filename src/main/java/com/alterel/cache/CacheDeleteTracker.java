/*
 * Tracks one file-deletion run through the FileDeleteCallback interface. It keeps selected and
 * skipped bit masks, the pending and deleted file lists, and the file and directory counts from
 * the finish callback. Each deletion with a nonzero size is logged to OpLog and to the KInfoc
 * reporter, with its parent directory and a name. The getters return the live lists held in the
 * fields, so any later change by a caller is seen here.
 */
package com.alterel.cache;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.kinfoc.KInfocReporter;
import com.alterel.util.FileDeleteCallback;
import com.alterel.util.OpLog;
import com.conflit.check.CmDumpConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class CacheDeleteTracker implements FileDeleteCallback {
    final CacheManager owner;
    private int fileCount;
    private int dirCount;
    private int selectedFlags;
    private int errorCount;
    private int skippedFlags;
    private List deletedFiles;
    private List pendingFiles;

    CacheDeleteTracker(CacheManager owner) {
        this.owner = owner;
        this.fileCount = 0;
        this.dirCount = 0;
        this.selectedFlags = 0;
        this.errorCount = 0;
        this.skippedFlags = 0;
        this.deletedFiles = new ArrayList();
        this.pendingFiles = new ArrayList();
    }

    public void setSelectedFlag(int flag, boolean set) {
        if (set) {
            this.selectedFlags |= flag;
        } else {
            // flag ^ -1 equals ~flag, so this clears only the bits of flag. For example, mask
            // 0b0110 with flag 0b0010 leaves 0b0100.
            this.selectedFlags &= (flag ^ -1);
        }
    }

    @Override
    public int getSelectedFlags() {
        return this.selectedFlags;
    }

    /**
     * Same set and clear rules as setSelectedFlag, applied to the skipped mask.
     */
    public void setSkippedFlag(int flag, boolean set) {
        if (set) {
            this.skippedFlags |= flag;
        } else {
            this.skippedFlags &= (flag ^ -1);
        }
    }

    @Override
    public int getSkippedFlags() {
        return this.skippedFlags;
    }

    @Override
    public int getErrorCount() {
        return this.errorCount;
    }

    public void addPendingFiles(List files) {
        this.pendingFiles.addAll(files);
    }

    @Override
    public List getPendingFiles() {
        return this.pendingFiles;
    }

    public void addDeletedFiles(List files) {
        this.deletedFiles.addAll(files);
    }

    @Override
    public List getDeletedFiles() {
        return this.deletedFiles;
    }

    @Override
    public void onFileDeleted(String path, long size) {
        // Files deleted with a size of zero are not reported.
        if (size != 0) {
            File file = new File(path);
            // String.replace removes every occurrence of rootPrefix, not just a leading one.
            // getParent returns null for a path without a parent, which would throw here.
            String parentDir = file.getParent().replace(CacheManager.rootPrefix, "");
            String name = "";
            // Outside CN builds only the file extension is reported
            if (CmDumpConfig.isCnBuild()) {
                name = file.getName();
            } else {
                // For "a/b.jpg" this yields ".jpg". A name with no dot leaves name empty.
                int dotIndex = file.getName().lastIndexOf(".");
                if (dotIndex != -1) {
                    name = file.getName().substring(dotIndex);
                }
            }

            // t carries the ordinal of SYSCACHE, not a name.
            String detail = "deletedetail=" + parentDir + "&name=" + name + "&t=" + EM_JUNK_DATA_TYPE.SYSCACHE.ordinal()
                    + "&sign=0";

            OpLog.record("DeletePhoto", detail);
            KInfocReporter.getInstance().report("cm_standard_photodetail", detail);
        }
    }

    @Override
    public void onDeleteFinished(int fileCnt, int dirCnt, int errCnt, int selectedFlags, int skippedFlags) {
        // Only the two counts are stored. The error count and flags passed in are not kept, so
        // getErrorCount still returns its own field.
        this.fileCount = fileCnt;
        this.dirCount = dirCnt;
    }


}
