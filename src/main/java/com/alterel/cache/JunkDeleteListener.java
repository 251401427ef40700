/*
 * Collects the per-item settings FileDeleteTask gives it before a delete and exposes them through
 * the CleanCallback getters. These are flag bits, extra flags, result flags, file and skip lists,
 * data type and sign value. It also receives result counts through setCounts and each deleted file
 * through onFileDeleted, which it forwards to the owner's scan callback and logs. A new listener
 * is made per item, so its counts never mix items.
 */
package com.alterel.cache;

import com.alterel.junk.engine.IJunkRequest;
import com.alterel.util.CleanCallback;
import com.alterel.util.OpLog;
import com.conflit.check.CmDumpConfig;
import com.alterel.kinfoc.KInfocReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class JunkDeleteListener
    implements CleanCallback
{

    /**
     * The counts hold whatever setCounts last stored and stay zero until it is called.
     */
    private int cleanCount;
    private int cleanType;
    private int errorCount;
    private List fileList;
    private int flags;
    private int scanType;
    private List skipList;
    private int totalSize;
    final PathCleanTask owner;
    private IJunkRequest.EM_JUNK_DATA_TYPE dataType;
    private int signValue;
    private int resultFlags;
    private int extraFlags;
    JunkDeleteListener(PathCleanTask pathcleantask)
    {
        owner = pathcleantask;
        cleanType = 0;
        cleanCount = 0;
        scanType = 0;
        errorCount = 0;
        totalSize = 0;
        flags = 0;
        resultFlags = 0;
        extraFlags = 0;
        dataType = IJunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN;
        signValue = 0;
        fileList = new ArrayList();
        skipList = new ArrayList();
    }

    /**
     * Sets or clears the given bits: on flags 1, setFlag(2, true) gives 3, and then setFlag(1,
     * false) gives 2.
     */
    public void setFlag(int i, boolean flag)
    {
        if(flag)
            flags |= i;
        else
            flags &= -1 ^ i;
    }

    @Override
    public int getFlags()
    {
        return flags;
    }

    /**
     * Uses the same set and clear logic as setFlag, applied to a separate mask.
     */
    public void setExtraFlag(int i, boolean flag)
    {
        if(flag)
            extraFlags |= i;
        else
            extraFlags &= -1 ^ i;
    }

    @Override
    public int getExtraFlags()
    {
        return extraFlags;
    }

    public int getCleanType()
    {
        return cleanType;
    }

    public int getCleanCount()
    {
        return cleanCount;
    }

    public int getScanType()
    {
        return scanType;
    }

    public int getErrorCount()
    {
        return errorCount;
    }

    public int getTotalSize()
    {
        return totalSize;
    }

    public void setResultFlags(int i)
    {
        resultFlags = i;
    }

    @Override
    public int getResultFlags()
    {
        return resultFlags;
    }

    /**
     * The list is stored by reference, so getSkipList returns the caller's own list object.
     */
    public void setSkipList(List list)
    {
        skipList = list;
    }

    @Override
    public List getSkipList()
    {
        return skipList;
    }

    /**
     * The list is stored by reference, so getFileList returns the caller's own list object.
     */
    public void setFileList(List list)
    {
        fileList = list;
    }

    @Override
    public List getFileList()
    {
        return fileList;
    }

    // a zero size only logs the path; otherwise the folder and name (or extension) are reported
    @Override
    public void onFileDeleted(String path, long size)
    {
        // Nothing is sent or logged when the owner has no scan callback.
        if(owner.scanCallback != null)
        {
            // Message 3 carries the deleted path before any logging happens.
            owner.scanCallback.onMessage(3, 0, 0, path);
            if(size == 0L)
            {
                OpLog.log("Delete File", path);
            } else
            {
                File file = new File(path);
                // The external-storage root is removed from the parent directory, so a file
                // directly under the root's DCIM folder reports its directory as /DCIM.
                String dir = file.getParent().replace(PathCleanTask.sdcardRoot, "");
                String name;
                // A CN build reports the full file name. Other builds report only the text from
                // the last dot, such as .gz for a.tar.gz, or an empty string when the name has no
                // dot.
                if(CmDumpConfig.isCnBuild())
                {
                    name = file.getName();
                } else
                {
                    int i = file.getName().lastIndexOf(".");
                    if(i != -1)
                    {
                        name = file.getName().substring(i);
                    } else
                    {
                        name = "";
                    }
                }
                // The detail string carries the directory, the name, the data type's ordinal and
                // the sign value, and the same text goes to the operation log and the reporter.
                String detail = (new StringBuilder("deletedetail=")).append(dir).append("&name=").append(name).append("&t=").append(dataType.ordinal()).append("&sign=").append(Integer.toString(signValue)).toString();
                OpLog.log("DeletePhoto", detail);
                KInfocReporter.getInstance().report("cm_standard_photodetail", detail);
            }
        }
    }

    @Override
    public void setCounts(int cleanType, int cleanCount, int scanType, int errorCount, int totalSize)
    {
        this.cleanType = cleanType;
        this.cleanCount = cleanCount;
        this.scanType = scanType;
        this.errorCount = errorCount;
        this.totalSize = totalSize;
    }

    public void setDataType(IJunkRequest.EM_JUNK_DATA_TYPE type)
    {
        dataType = type;
    }

    public void setSignValue(int i)
    {
        signValue = i;
    }
}
