/*
 * Turns message 13 into display text: it formats the Long byte count in obj with
 * CommonUtils.formatSize and writes it into the activity's restSizeText view.
 */
package com.alterel.functionactivity;

import android.os.Handler;
import android.os.Message;

import com.alterel.common.CommonUtils;

/**
 * Handler for processing size update messages.
 */
class SizeTextHandler extends Handler {
    final AppSystemMoveActivity activity;

    SizeTextHandler(AppSystemMoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 13:
                // The update is skipped if the view does not exist yet, and any other message code
                // is ignored.
                if (this.activity.restSizeText != null) {
                    this.activity.restSizeText.setText(CommonUtils.formatSize(((Long) message.obj).longValue()));
                }
                break;
        }
    }
}
