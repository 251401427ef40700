/*
 * A found root app becomes message 5 carrying its identifier, a state change is sent with the
 * state value itself as the code, and the end of a session becomes message 6. Because state values
 * are used unchanged, they share one code space with 5 and 6.
 */
package com.alterel.autostarts.ui;

import android.os.Message;

import com.alterel.root.RootCheckListener;

/** Forwards callbacks to the controller's handler as messages. */
class MessageListener implements RootCheckListener {
    /** Controller. */
    final RootApplyController owner;

    /**
     * @param owner owner object, must not be NULL.
     */
    MessageListener(final RootApplyController owner) {
        this.owner = owner;
    }

    @Override
    public void onRootAppFound(final String identified) {
        Message msg = Message.obtain();

        msg.what = 5;
        msg.obj = identified;

        // Posting is delayed by 1000 ms under low memory and by 200 ms otherwise.
        if (this.owner.isLowMemory()) {
            this.owner.handler.sendMessageDelayed(msg, 1000L);
        } else {
            this.owner.handler.sendMessageDelayed(msg, 200L);
        }
    }

    @Override
    public void onStateChanged(final int state) {
        this.owner.handler.sendEmptyMessage(state);
    }

    @Override
    public void onSessionFinished() {
        this.owner.handler.sendEmptyMessage(6);
    }
}
