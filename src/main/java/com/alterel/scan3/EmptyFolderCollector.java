/*
 * Gathers empty folders for the scan task as a directory-walk callback. The constructor builds one
 * grouped JunkFileInfo for all empty folders, plus a second item from it. onStatus adds each
 * qualifying path to the first item. The other callbacks forward failure, progress and completion
 * to the owner's callback as numbered messages, and notifyDone sends both items together.
 */
package com.alterel.scan3;

import android.content.Context;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.lite.R;
import com.alterel.util.CleanFileUtils;
import com.alterel.util.TaskCallback;
import com.alterel.util.TimedProgressCtrl;

class EmptyFolderCollector implements TaskCallback {

    private com.drarivik.cleaner.bean.JunkFileInfo emptyFolderItem;
    private com.drarivik.cleaner.bean.JunkFileInfo fullItem;
    /**
     * Scratch buffer reused for each path: slot 0 is added to the item's size, and slot 2 must be
     * zero for the path to count.
     */
    private long[] sizes;
    boolean ignore;
    final RubbishFileScanTask owner;
    final Context context;
    final CancelSignal cancel;

    public EmptyFolderCollector(RubbishFileScanTask rubbishFileScanTask, Context context, CancelSignal cancel)
    {
        owner = rubbishFileScanTask;
        ignore = false;
        emptyFolderItem = null;
        fullItem = null;
        sizes = new long[3];
        this.context = context;
        this.cancel = cancel;
        emptyFolderItem = new com.drarivik.cleaner.bean.JunkFileInfo(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        emptyFolderItem.setFilePath(null);
        emptyFolderItem.setItemName(context.getResources().getString(R.string.RF_EmptyFolders));
        emptyFolderItem.setCacheBytes(0L);
        emptyFolderItem.setUniqueKey(context.getResources().getString(R.string.RF_EmptyFolders));
        emptyFolderItem.setCheck(true);
        emptyFolderItem.setScanType(1);
        if (!emptyFolderItem.isCheck())
        {
            emptyFolderItem.setScanType(2);
            emptyFolderItem.setJunkInfoType(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
        }
        if (ignore)
            emptyFolderItem.setIgnore(true);
        emptyFolderItem.setGroupType(1);
        emptyFolderItem.setDisplayPath("{BA72720A-60FE-4f0a-9AD2-450C91930AD4}");
        // fullItem is built from emptyFolderItem here, before any path has been added.
        fullItem = new com.drarivik.cleaner.bean.JunkFileInfo(emptyFolderItem);
    }

    public void setIgnore(boolean flag)
    {
        ignore = flag;
    }

    public com.drarivik.cleaner.bean.JunkFileInfo getItem()
    {
        return emptyFolderItem;
    }

    @Override
    public void onStatus(String path)
    {
        if (!owner.isProtectedPath(path))
        {
            // The sizes are reset first, so a skipped measurement leaves all three at zero.
            sizes[0] = 0L;
            sizes[1] = 0L;
            sizes[2] = 0L;
            TimedProgressCtrl timedprogressctrl;
            // Measurement runs only when bits 1 and 0x40 are both set in scanFlags; otherwise
            // every unprotected path is accepted with zero size.
            if ((owner.scanFlags & 1) != 0 && (owner.scanFlags & 0x40) != 0)
            {
                timedprogressctrl = new TimedProgressCtrl(cancel, 60000L, 32);
                timedprogressctrl.start();
                CleanFileUtils.measurePathQuiet(path, sizes, timedprogressctrl);
            }
            // A cancelled measurement never adds the path. Data bytes track how many paths have
            // been collected; e.g. the third accepted folder sets them to 3.
            if ((cancel == null || !cancel.isCancelled()) && 0L == sizes[2])
            {
                emptyFolderItem.addItem(path);
                emptyFolderItem.setDataBytes((long) emptyFolderItem.getItemNames().size());
                emptyFolderItem.setSize(emptyFolderItem.getSize() + sizes[0]);
            }
        }
    }

    @Override
    public void onFailed(String path)
    {
        if (owner.callback != null)
            owner.callback.onMessage(1, 0, 0, owner.getFileName(path));
    }

    @Override
    public void onProgress(int progress)
    {
        if (owner.callback != null)
            owner.callback.onMessage(4, 1, progress, null);
    }

    @Override
    public void onFinished()
    {
        if (owner.callback != null)
            owner.callback.onMessage(5, 1, 0, null);
    }

    public void notifyDone()
    {
        // Message 7 carries the pair with fullItem first and the collected item second.
        if (owner.callback != null)
            owner.callback.onMessage(7, 1, 0, new ScanResultPair(fullItem, emptyFolderItem));
    }

}
