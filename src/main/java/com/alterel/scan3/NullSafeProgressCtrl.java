/*
 * Progress control that stops only when a non-null cancel signal is set; with a null signal it
 * never stops.
 */
package com.alterel.scan3;

import com.alterel.util.IProgressCtrl;

class NullSafeProgressCtrl
    implements IProgressCtrl
{
    final RubbishFileScanTask owner;
    final CancelSignal cancel;

    NullSafeProgressCtrl(RubbishFileScanTask rubbishFileScanTask, CancelSignal cancel)
    {
        owner = rubbishFileScanTask;
        this.cancel = cancel;
    }

    @Override
    public boolean isStop()
    {
        return (cancel != null) && cancel.isCancelled();
    }
}
