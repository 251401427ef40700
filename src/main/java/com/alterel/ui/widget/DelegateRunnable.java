/*
 * When run, reaches through the held delegate to its owner's crownAnimListener and calls
 * onSettled.
 */
package com.alterel.ui.widget;

class DelegateRunnable implements Runnable {

    final CrownAnimationListener delegate;

    DelegateRunnable(CrownAnimationListener _delegate) {
        delegate = _delegate;
    }

    @Override
    public void run() {
        delegate.owner.crownAnimListener.onSettled();
    }

}
