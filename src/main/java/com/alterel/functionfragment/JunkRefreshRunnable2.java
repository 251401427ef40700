package com.alterel.functionfragment;

class JunkRefreshRunnable2 implements Runnable {
    final JunkStandardFragment fragment;

    JunkRefreshRunnable2(JunkStandardFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // Starts the header animation that leads into the clean.
        fragment.resetRemainingSize();
    }
}
