/*
 * Receives leftover matches from the junk scan engine, builds items through LeftoverItemFactory,
 * drops null or ignored ones, and posts each remaining item to the owner's callback as message 6.
 */
package com.alterel.scan3;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.drarivik.cleaner.bean.JunkFileInfo;
import com.daltalin.stub.IDaltaLinItem;
import com.daltalin.stub.IJunkScanCallback;

class LeftoverScanCallback
    implements IJunkScanCallback
{

    final RubbishFileScanTask owner;
    final CancelSignal cancel;
    final boolean autoCheck;

    LeftoverScanCallback(RubbishFileScanTask rubbishFileScanTask, CancelSignal cancel, boolean autoCheck)
    {
        owner = rubbishFileScanTask;
        this.cancel = cancel;
        this.autoCheck = autoCheck;
    }

    @Override
    public boolean onProgress(String s, int i)
    {
        // Reports the cancel state on every progress tick; the signal must be non-null.
        return cancel.isCancelled();
    }

    @Override
    public void onFoundItem(IDaltaLinItem ijunkextitem)
    {
        if (ijunkextitem != null)
        {
            JunkFileInfo item = LeftoverItemFactory.buildLeftover(cancel, ijunkextitem);
            // Items are filtered by their display path, which holds the signature id.
            if (item == null || owner.isIgnoredPath(item.getDisplayPath()))
                return;
            if (owner.callback != null && item != null)
            {
                item.setScanType(1);
                // With autoCheck, the owner sets the check state from the resolved subtype;
                // without it, the item is unchecked and moved to the advanced leftover type.
                if (autoCheck)
                    owner.applyLockStateById(item, item.getResolvedSubtype());
                else
                {
                    item.setCheck(false);
                    item.setScanType(2);
                    item.setJunkInfoType(EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV);
                }
                owner.callback.onMessage(6, 1, 0, item);
            }
        }
    }
}
