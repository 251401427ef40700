/*
 * Callback for scan and clean runs: start and end hooks for each path, a shouldClean check, byte
 * reporting and a type code.
 */
package com.alterel.scan;

public interface CleanupCallback {

    public void addBytes(long bytes);
    
    public void onScanStart(String path);
    
    public void onScanEnd(String path);

    public boolean shouldClean(String path);
    
    public void onCleanStart(String path);
    
    public void onCleanEnd(String path);
    
    public int getType();
}
