/*
 * Shows the entry toast with the percentage AppInfoHelper reports for the stored path. It passes
 * along whether power-save is needed for the model.
 */
package com.alterel.ui.game;

import com.alterel.model.TaskModel;
import com.alterel.util.AppInfoHelper;
import com.ixvatra.security.MoSecurityApplication;

class PercentUpdateTask implements Runnable{
    final GameBoxManager owner;

    final TaskModel model;
    final String path;

    PercentUpdateTask(GameBoxManager testHelper, TaskModel taskModel, String apkPath) {
        owner = testHelper;
        model = taskModel;
        path = apkPath;
    }

    @Override
    public void run() {
        boolean isVisible = GameBoxManager.isPowerSaveNeeded(model);
        // Example: a fraction of 0.437 becomes 43.7, which the int cast truncates to "43%".
        GameBoxManager.getInstance().showEnterToast(MoSecurityApplication.getInstance(), String.valueOf((int) (AppInfoHelper.getInstance().getPercentFor(path) * 100.0F)) + "%", isVisible);
    }
}
