/*
 * Runnable that only calls the fragment's resetRemainingSize, so the call can be posted or delayed
 * through a handler.
 */
package com.alterel.functionfragment;

class RemainingSizeResetRunnable implements Runnable {
    final JunkStandardFragment fragment;

    RemainingSizeResetRunnable(JunkStandardFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // Starts the header animation that leads into the clean.
        fragment.resetRemainingSize();
    }
}
