/*
 * Runnable that posts the payload's notification with the application context. The title is passed
 * both as the title and again after the content, followed by a null argument and a false flag.
 */
package com.alterel.process.abnormaldetection;

import android.content.Context;

import com.ixvatra.security.MoSecurityApplication;

class PhoneSceneNotifyTask implements Runnable {
    final NotifyPayload notifyInfo;
    final AbnormalScenePhoneListener listener;

    PhoneSceneNotifyTask(AbnormalScenePhoneListener listener, NotifyPayload info) {
        this.listener = listener;
        this.notifyInfo = info;
    }

    @Override // java.lang.Runnable
    public void run() {
        Context ctx = MoSecurityApplication.getInstance();
        if (this.notifyInfo.shouldNotify) {
        }
        AbnormalNotifyUtils.showNotification(ctx, this.notifyInfo.intent, this.notifyInfo.title, this.notifyInfo.content, this.notifyInfo.title, null, false);
    }
}
