/*
 * Drives the activity's progress dialog from message codes: 12 sets the progress status to 1, 13
 * shows msg.obj as the progress text, and 14 closes the dialog and opens the result dialog.
 * UninstallProgressTask sends 13 for each item and 14 at the end.
 */
package com.alterel.ui.app;

import android.os.Handler;
import android.os.Message;

// 销毁对话框消息
class DialogMessageHandler extends Handler{
    final UninstallFreezeListActivity activity;

    DialogMessageHandler(UninstallFreezeListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 14: {
                // Skipped while the activity is finishing, so no result dialog is opened on a
                // closing screen.
                if(!activity.isFinishing()){
                    activity. progressDialog.dismiss();
                    activity.showResultDialog();
                }
                break;
            }
            case 12: {
                activity.progressDialog.setProgressStatus(1);
                break;
            }
            case 13: {
                activity.progressDialog.setProgressText((CharSequence) msg.obj);
                break;
            }
            default:
                break;
        }
    }

}
