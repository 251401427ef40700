package com.alterel.ui.widget;

class DelegateRunnable implements Runnable {

    final ItemClickListener2 delegate;

    DelegateRunnable(ItemClickListener2 _delegate) {
        delegate = _delegate;
    }

    @Override
    public void run() {
        // The owner's callback must be set; it is not null-checked here.
        delegate.owner.crownAnimListener.onSettled();
    }

}
