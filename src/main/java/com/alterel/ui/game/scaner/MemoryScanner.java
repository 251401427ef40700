/*
 * Reports available memory in the start bundle for scan type 1. When a stop finds scanState at 3,
 * it kills the pending background processes and makes the stop last at least a second.
 */
package com.alterel.ui.game.scaner;

import android.os.Bundle;
import android.os.SystemClock;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.func.process.ProcessKiller;
import com.alterel.func.process.ProcessMemoryUtils;
import com.alterel.func.process.ProcessModel;

import java.util.Iterator;
import java.util.List;

public class MemoryScanner extends BaseScanner
{
    private long availableMemory;
    private List pendingProcesses;
    
    public MemoryScanner() {
        // Stays -1 until the first onStart; because reset leaves enabled false, later starts
        // report that first reading.
        this.availableMemory = -1L;
        this.pendingProcesses = null;
        this.enabled = CloudConfigReader.getBoolean("switch", "gamebox_check_mem", true);
        this.scanType = 1;
    }
    
    private long readAvailableMemory() {
        return ProcessMemoryUtils.getAvailableMemory() / 1024L;
    }
    
    protected void fillStartState(final Bundle bundle) {
        super.fillStartState(bundle);
        bundle.putLong("available_memory", this.availableMemory);
    }
    
    protected void onStart() {
        this.availableMemory = this.readAvailableMemory();
    }
    
    public void onStop() {
        if (this.scanState == 3) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (this.pendingProcesses != null && this.pendingProcesses.size() > 0) {
                final Iterator<ProcessModel> iterator = this.pendingProcesses.iterator();
                while (iterator.hasNext()) {
                    ProcessKiller.killBackgroundProcess(iterator.next().getPackageName());
                }
            }
            // Example: if killing took 300 ms, the full 1000 ms sleep still follows, so the stop
            // lasts about 1.3 s; if killing took 1.2 s, there is no sleep.
            if (System.currentTimeMillis() - currentTimeMillis < 1000L) {
                SystemClock.sleep(1000L);
            }
        }
        // Every onStop returns to idle, whatever the earlier state.
        this.scanState = 1;
    }
    
    @Override
    public void reset() {
    }
}
