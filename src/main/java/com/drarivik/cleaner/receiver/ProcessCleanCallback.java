/*
 * Receives the outcome of the screen-off process cleanup. On a successful result the released
 * memory, cast to int, is saved in app settings; any other result leaves the stored value
 * unchanged.
 */
package com.drarivik.cleaner.receiver;

import android.content.Context;

import com.alterel.callback.clean.ProcessCleanListener;
import com.alterel.func.process.ProcessCleanModel;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

/**
 * 清理结果回调
 */
class ProcessCleanCallback implements ProcessCleanListener {

    final ProcessCleanTask task;

    ProcessCleanCallback(ProcessCleanTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onProcessClean(ProcessCleanModel cleanModel) {
        Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
        if (cleanModel.getResultCode() == ProcessCleanModel.CLEAN_RESULT.SUCCESS) {
            // 存储内存清理信息
            AppSettings.getInstance(ctx).setReleasedMemory((int) cleanModel.getReleaseMemory());
        }
    }
}
