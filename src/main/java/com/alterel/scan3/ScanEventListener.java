/*
 * Forwards each root state change code into the owning task's unbounded events queue, where scan
 * waits on take.
 */
package com.alterel.scan3;

import com.alterel.root.RootStateObserver;

class ScanEventListener implements RootStateObserver
{

    final RootCacheScanTask owner;

    ScanEventListener(RootCacheScanTask rootCacheScanTask)
    {
        owner = rootCacheScanTask;
    }

    @Override
    public void onStatusChanged(int i)
    {
        owner.events.offer(Integer.valueOf(i));
    }
}
