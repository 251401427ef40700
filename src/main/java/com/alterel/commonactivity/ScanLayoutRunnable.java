/*
 * Runnable holding a ScanPathAndTipsShowLayout; its run method performs no work.
 */
package com.alterel.commonactivity;

class ScanLayoutRunnable implements Runnable {

    final ScanPathAndTipsShowLayout layout;
    
    ScanLayoutRunnable(ScanPathAndTipsShowLayout l) {
        this.layout = l;
    }
    
    @Override
    public void run() {
    }

}
