/*
 * Posted to the main looper by RegisterListenerTask when a listener registers while engineStatus
 * is 2 or 4. It first has the wrapper recompute its size counters, passing processScanEnabled. It
 * then sends that one listener a snapshot event (what 500) directly, not through the handler.
 */
package com.alterel.junk.engine;

class NotifyProgressTask implements Runnable {
    final RegisterListenerTask task;

    NotifyProgressTask(RegisterListenerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.owner.computeSizes(this.task.owner.processScanEnabled, this.task.owner.totalSize, this.task.owner.checkedSize, this.task.owner.processSize, this.task.owner.processCheckedSize, this.task.owner.sdCacheSize, this.task.owner.sdCacheCheckedSize);
        this.task.listener.handleMessage(500, 0, 0, new JunkEvent(this.task.owner.engineStatus, this.task.owner.progress.get(), this.task.owner.totalSize.get(), this.task.owner.checkedSize.get(), this.task.owner.systemCacheSize.get(), this.task.owner.processSize.get(), this.task.owner.processCheckedSize.get(), this.task.owner.fixedCacheSize.get(), this.task.owner.sdCacheSize.get(), this.task.owner.sdCacheCheckedSize.get(), this.task.owner.rootCacheSize.get()));
    }
}
