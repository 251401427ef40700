/*
 * Applies a new watch configuration on the handler's looper: when a handler exists it swaps
 * currentConfig, drops any pending messages 0 to 3, and restarts the cycle at message 1 after
 * delaySeconds.
 */
package com.alterel.watcher;

class CpuConfigUpdater implements Runnable {
    final CpuWatcher owner;
    final WatchEventConfig newConfig; 
    
    CpuConfigUpdater(CpuWatcher owner, WatchEventConfig newConfig) {
        this.owner = owner;
        this.newConfig = newConfig;
    }
    

    @Override
    public void run() {
        if (owner.handler != null) {
            owner.currentConfig = newConfig;
            owner.handler.removeMessages(0);
            owner.handler.removeMessages(1);
            owner.handler.removeMessages(2);
            owner.handler.removeMessages(3);
            owner.handler.sendEmptyMessageDelayed(1, owner.currentConfig.delaySeconds * 1000);
        }
    }

}
