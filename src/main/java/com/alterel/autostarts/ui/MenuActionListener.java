/*
 * Turns a successful menu or dialog result into work for the activity handler. The work depends on
 * the action type and on the row positions given at construction.
 */
package com.alterel.autostarts.ui;

import android.os.Message;

import com.ixvatra.security.main.ResultListener;

class MenuActionListener implements ResultListener {

    final int actionType;
    final int childPosition;

    final int groupPosition;
    final AutostartManagerActivity activity;

    MenuActionListener(AutostartManagerActivity activity, int actionType, int groupPosition,
            int childPosition) {
        this.actionType = actionType;
        this.activity = activity;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onResult(int code) {
        // Any code other than 1 is ignored, and nothing is sent if the handler is missing.
        if (1 == code) {
            activity.hideListIfEmpty(true);

            if (activity.handler != null) {
                // Action 1 sends 6 to start the one-key run. Actions 2, 3 and 4 send 10, 11 and 12
                // with the group and child positions in arg1 and arg2. Actions 5 and 6 post
                // StartActivityRunnable, which reads actionType back from this listener. Any other
                // action type sends nothing.
                switch (actionType) {
                    case 1: {
                        activity.handler.sendEmptyMessage(6);
                        break;
                    }

                    case 2:
                    case 3:
                    case 4:
                        Message msg = activity.handler.obtainMessage();
                        if (actionType == 3) {
                            msg.what = 11;
                        } else if (actionType == 2) {
                            msg.what = 10;
                        } else if (actionType == 4) {
                            msg.what = 12;
                        }
                        msg.arg1 = groupPosition;
                        msg.arg2 = childPosition;
                        activity.handler.sendMessage(msg);
                        break;
                    case 5:
                    case 6: {
                        activity.handler.post(new StartActivityRunnable(this));
                        break;
                    }
                }
            }
        }
    }

}
