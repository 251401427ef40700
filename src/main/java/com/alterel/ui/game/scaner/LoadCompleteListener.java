/*
 * Tells AutoStartScanner.onResult that the asynchronous disable of the forbid list has finished:
 * it clears loadPending, wakes the waiting thread and returns scanState to 1. Per-item and total
 * progress are ignored.
 */
package com.alterel.ui.game.scaner;

import com.alterel.autostarts.data.AutostartListener;

class LoadCompleteListener implements AutostartListener
{
    final AutoStartScanner scanner;
    
    LoadCompleteListener(final AutoStartScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onOperationDone(final String operation, final boolean result) {
        this.scanner.loadPending.set(false);
        synchronized (this.scanner.loadPending) {
            this.scanner.loadPending.notify();
            this.scanner.scanState = 1;
        }
    }
    
    @Override
    public void onItemDone(String name, boolean busy) {
    }

    @Override
    public void onTotal(int total) {
    }
}
