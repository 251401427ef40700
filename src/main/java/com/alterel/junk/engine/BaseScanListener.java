/*
 * No-op ScanListener base whose only behavior is clearing active once a size is found; subclasses
 * check active before adding junk stats.
 */
package com.alterel.junk.engine;

public class BaseScanListener implements ScanListener {
    protected boolean active = true;

    @Override // com.alterel.junk.engine.ScanListener
    public void onRequestResult(IJunkRequest request, ResultProvider provider) {
    }

    @Override // com.alterel.junk.engine.ScanListener
    public void onSizeFound(long size, boolean calculated) {
        this.active = false;
    }

    @Override // com.alterel.junk.engine.ScanListener
    public void onStatus(String status) {
    }
}
