/*
 * Exposes a CancelSignal as a progress control whose isStop mirrors it; unlike
 * NullSafeProgressCtrl, the signal here must be non-null.
 */
package com.alterel.scan3;

import com.alterel.util.IProgressCtrl;

class CancelProgressCtrl implements IProgressCtrl
{

    final RubbishFileScanTask owner;
    final CancelSignal cancel;

    CancelProgressCtrl(RubbishFileScanTask rubbishFileScanTask, CancelSignal cs)
    {
        owner = rubbishFileScanTask;
        cancel = cs;
    }

    @Override
    public boolean isStop()
    {
        return cancel.isCancelled();
    }
}
