/*
 * Removes one listener from the wrapper's list, so later dispatched messages skip it; if the list
 * was never created there is nothing to remove.
 */
package com.alterel.junk.engine;

class UnregisterListenerTask implements Runnable {
    final MessageHandler listener;
    final JunkEngineWrapper owner;

    UnregisterListenerTask(JunkEngineWrapper owner, MessageHandler handler) {
        this.owner = owner;
        this.listener = handler;
    }

    @Override
    public void run() {
        if (this.owner.listener != null) {
            this.owner.listener.remove(this.listener);
        }
    }
}
