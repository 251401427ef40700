/*
 * Runs one group of junk items on a worker thread, deleting each item's paths. For each item it
 * builds a fresh JunkDeleteListener from the owner's settings and the item's tag. It sends message
 * 2, then calls CommonUtils.deleteWithListener, and falls back to per-path deletion chosen by the
 * item's flag bits when that returns false. Last it sends message 4 with the counts the listener
 * received through setCounts, or zeros if none arrived. The fields paths, type, tag and junkInfo
 * are overwritten per item.
 */
package com.alterel.cache;

import android.annotation.TargetApi;

import com.alterel.common.CommonUtils;
import com.alterel.scan3.CancelSignal;
import com.drarivik.cleaner.bean.AppJunkInfo;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.drarivik.cleaner.bean.JunkInfoBase;
import com.drarivik.cleaner.bean.JunkItemGroup;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class FileDeleteTask
    implements Runnable
{

    private List paths;
    private int type;
    private Object tag;
    private JunkItemGroup junkInfo;
    final PathCleanTask owner;
    private CancelSignal cancelFlag;
    private List items;

    public FileDeleteTask(PathCleanTask pathcleantask, List list, CancelSignal cancelsignal)
    {
        owner = pathcleantask;
        cancelFlag = cancelsignal;
        items = list;
    }

    @Override
    @TargetApi(11)
    public void run()
    {

        int i;
        for(Iterator iterator = items.iterator(); iterator.hasNext();)
        {
            JunkItem junkitem = (JunkItem)iterator.next();
            paths = junkitem.paths;
            if(paths.isEmpty())
                continue;
            // Flags must be non-null here; JunkGroupBuilder fills a null flags value with the
            // owner's priority before the item reaches this task.
            type = junkitem.flags.intValue();
            tag = junkitem.tag;
            // Cancellation is checked before each non-empty item, so the current item finishes and
            // the remaining items in the group are skipped.
            if(cancelFlag != null && cancelFlag.isCancelled())
                break;
            boolean reportStatus = false;
            // i holds the group's sub-type, or stays 0 for items not tagged with a JunkItemGroup;
            // it is passed to the listener and to every fallback delete.
            i = 0;
            JunkDeleteListener junkdeletelistener = new JunkDeleteListener(owner);
            if(tag instanceof JunkItemGroup)
            {
                i = ((JunkItemGroup)tag).getSubType();
                junkdeletelistener.setResultFlags(i);
            }
            // Flag bit 1 mirrors the owner's delete mode and bit 2 is always set. The owner's keep
            // list becomes the listener's file list and the selected list becomes its skip list.
            junkdeletelistener.setFlag(1, owner.deleteMode);
            junkdeletelistener.setFlag(2, true);
            junkdeletelistener.setFileList(owner.keepList);
            junkdeletelistener.setSkipList(owner.selectedList);
            if(owner.scanCallback != null)
            {
                if(tag instanceof JunkItemGroup)
                {
                    junkInfo = (JunkItemGroup)tag;
                    JunkInfoBase junkinfobase = junkInfo.getJunkInfo();
                    junkdeletelistener.setDataType(junkinfobase.getJunkDataType());
                    if(junkinfobase instanceof JunkFileInfo)
                        junkdeletelistener.setSignValue(((JunkFileInfo)junkinfobase).getResolvedSubtype());
                    else
                    if(junkinfobase instanceof AppJunkInfo)
                        junkdeletelistener.setSignValue(((AppJunkInfo)junkinfobase).getSubLevel());
                    // Selected groups get neither the start nor the end message; unselected groups
                    // and untagged items get both.
                    reportStatus = !junkInfo.isSelected();
                } else
                {
                    reportStatus = true;
                }
                if(reportStatus)
                    owner.scanCallback.onMessage(2, 0, 0, new ScanStatsItem(type, (String)paths.get(0), tag, junkitem.size, 0, 0, 0, 0, 0));
            }
            // Only bits 1 to 3 of the flags pick the delete style. For example, 0x17 masks to 6
            // and sets extra flag 2, and 0x19 masks to 8 and sets extra flag 1. Any other result,
            // including 14, sets no extra flag.
            switch(type & 0xe)
            {
            case 6:
                junkdeletelistener.setExtraFlag(2, true);
                break;

            case 8:
                junkdeletelistener.setExtraFlag(1, true);
                break;

            default:
                break;
            }
            // fall back to deleting each path by hand when the batch delete fails
            if(!CommonUtils.deleteWithListener(paths, junkdeletelistener))
            {
                // Case 6 deletes a path only when isDeletable allows it, case 8 deletes the whole
                // tree, and case 14 deletes without that check; other types delete nothing. The
                // default priority -17 has low bits 1111, which masks to 14.
                for(Iterator pathIterator = paths.iterator(); pathIterator.hasNext();)
                {
                    File file = new File((String)pathIterator.next());
                    switch(type & 0xe)
                    {
                    case 6:
                        if(CommonUtils.isDeletable(file))
                            CommonUtils.deleteFile(file, null, i);
                        break;

                    case 8:
                        CommonUtils.deleteFileTree(file, null, i);
                        break;

                    case 14:
                        CommonUtils.deleteFile(file, null, i);
                        break;

                    default:
                        break;
                    }
                }
            }
            // reportStatus is false whenever the scan callback is null, so that check repeats the other
            // two.
            if(junkdeletelistener != null && owner.scanCallback != null && reportStatus)
                owner.scanCallback.onMessage(4, 0, 0, new ScanStatsItem(type, (String)paths.get(0), tag, junkitem.size, junkdeletelistener.getCleanType(), junkdeletelistener.getCleanCount(), junkdeletelistener.getScanType(), junkdeletelistener.getErrorCount(), junkdeletelistener.getTotalSize()));
        }

    }
}
