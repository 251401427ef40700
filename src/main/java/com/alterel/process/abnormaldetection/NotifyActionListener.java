/*
 * Handles a button press on the CPU toast for one scene and package. Every action first dismisses
 * the toast and records the action as the reason. Action 2 then opens the abnormal-detection
 * screen, built for this scene with source 3, level 2 and a new task.
 */
package com.alterel.process.abnormaldetection;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.ui.process.CpuToastManager;
import com.alterel.ui.process.ToastActionCallback;

final class NotifyActionListener implements ToastActionCallback {
    final Context context;
    final String pkgName;
    final short scene;

    NotifyActionListener(Context ctx, short nScene, String pkgName) {
        this.context = ctx;
        this.scene = nScene;
        this.pkgName = pkgName;
    }

    @Override // com.alterel.ui.process.ToastActionCallback
    public void onToastAction(int action) {
        CpuToastManager.getInstance().dismissWithReason(this.context, action);
        switch (action) {
            case 2:
                AbnormalDetectionIntentBuilder builder = new AbnormalDetectionIntentBuilder(this.context);
                builder.setSource(3);
                builder.setScene(this.scene);
                builder.setNewTask(true);
                builder.setLevel((short) 2);
                // The package is passed as the foreground app only for scene 3, and only when a
                // name was supplied.
                if (3 == this.scene && !TextUtils.isEmpty(this.pkgName)) {
                    builder.setForeground(this.pkgName);
                }
                Intent intent = builder.build();
                // If the builder returns no intent, nothing is started.
                if (intent != null) {
                    this.context.startActivity(intent);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
