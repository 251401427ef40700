/*
 * Runnable that marks its JunkCleanTracker done when the dispatcher runs it.
 */
package com.alterel.junkcleandata;

class CleanDoneTask implements Runnable {
    final JunkCleanTracker owner;
    CleanDoneTask(final JunkCleanTracker owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.markDone();
    }
}
