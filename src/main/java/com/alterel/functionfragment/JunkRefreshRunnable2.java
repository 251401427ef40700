package com.alterel.functionfragment;

class JunkRefreshRunnable2 implements Runnable {
    final JunkStandardFragment fragment;

    JunkRefreshRunnable2(JunkStandardFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // Delegates to the fragment's refresh.
        fragment.refresh();
    }
}
