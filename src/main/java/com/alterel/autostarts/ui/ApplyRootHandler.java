/*
 * Turns messages from a root apply run into calls on the owner's listener and closes the owner's
 * popup. Messages 1 and 4 end the run (4 first logs a timeout and reports status 3), 2 reports
 * status 1, 5 passes result text on, and 6 marks the run cancelled and reports done. The
 * receivedResult and cancelled flags tie these together: text after message 6 is dropped, and
 * whether any text arrived decides the final status.
 */
package com.alterel.autostarts.ui;

import android.os.Handler;
import android.os.Message;

import com.alterel.common.CommonLog;

class ApplyRootHandler extends Handler {
    final RootApplyController owner;
    boolean receivedResult;
    boolean cancelled;

    ApplyRootHandler(final RootApplyController owner) {
        super();
        this.receivedResult = false;
        this.cancelled = false;
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            default: {
                break;
            }
            case 1:
            case 4: {
                if (message.what == 4) {
                    CommonLog.logRoot("ApplyRoot Timeout");
                    this.owner.listener.notifyCode(3);
                }
                final long elapsed = System.currentTimeMillis() - this.owner.startTime;
                int state;
                // Status 2 is reported when the elapsed time passes the owner's threshold check or
                // no text came in; status 3 only when the check fails after text was received.
                if (this.owner.isWithinThreshold(elapsed) || !this.receivedResult) {
                    state = 2;
                }
                else {
                    state = 3;
                }
                this.owner.listener.notifyCode(state);
                // The popup is closed only while the activity is not finishing; clearing popup and
                // shown keeps a later message from closing it again.
                if (this.owner.popup != null && !this.owner.isActivityFinishing()) {
                    this.owner.popup.dismiss();
                    this.owner.popup = null;
                    this.owner.shown = false;
                    break;
                }
                break;
            }
            case 2: {
                this.owner.listener.notifyCode(1);
                if (this.owner.popup != null && !this.owner.isActivityFinishing()) {
                    this.owner.popup.dismiss();
                    this.owner.popup = null;
                    this.owner.shown = false;
                    break;
                }
                break;
            }
            case 5: {
                if (!this.cancelled) {
                    this.receivedResult = true;
                    if (message.obj != null && this.owner.listener != null) {
                        this.owner.listener.notifyText((String)message.obj);
                        break;
                    }
                    break;
                }
                break;
            }
            case 6: {
                this.cancelled = true;
                if (this.owner.listener != null) {
                    this.owner.listener.notifyDone();
                    break;
                }
                break;
            }
        }
    }
}
