/*
 * Holds one process-wide target package and decides whether a notice about it should be shown,
 * rejecting empty input, the app's own package and boostable cached apps.
 */
package com.alterel.ui.process;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.func.cache.GameDataCache;
import com.alterel.model.TaskModel;
import com.alterel.ui.game.GameBoxManager;
import com.ixvatra.security.MoSecurityApplication;

public class AbnormalAppFilter {
    private static AbnormalAppFilter instance;
    private String targetPackage;

    public static AbnormalAppFilter getInstance() {
        if (instance == null) {
            instance = new AbnormalAppFilter();
        }
        return instance;
    }

    public void setTargetPackage(String targetPackage) {
        // Empty input is ignored, so the previous target stays; setting the app's own package also
        // closes any open CPU toast.
        if (!TextUtils.isEmpty(targetPackage)) {
            this.targetPackage = targetPackage;
            if (this.targetPackage.equals(MoSecurityApplication.getInstance().getPackageName())) {
                CpuToastManager.getInstance().dismissToast();
            }
        }
    }

    public boolean shouldShowNotice(Context ctx, String packageName) {
        // For example, target "a.b" with packageName "a.b" returns false, as does any call made
        // before a target is set.
        if (TextUtils.isEmpty(this.targetPackage) || TextUtils.isEmpty(packageName) || ctx == null || this.targetPackage.equals(ctx.getPackageName()) || this.targetPackage.equals(packageName)) {
            return false;
        }
        TaskModel task = GameDataCache.getInstance().queryApp(this.targetPackage);
        if (task != null && GameBoxManager.isBoostable(task)) {
            return false;
        }
        return true;
    }
}
