/*
 * When run, it asks the junk fragment to dismiss its popup.
 */
package com.alterel.functionfragment;

class JunkRefreshRunnable implements Runnable {
    final JunkStandardFragment fragment;
    
    JunkRefreshRunnable(JunkStandardFragment f) {
        fragment = f;
    }
    
    @Override
    public void run() {
        fragment.dismissPopup();
    }
}
