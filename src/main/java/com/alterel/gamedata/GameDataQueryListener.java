/*
 * Handles the cloud reply for GameDataChecker's package. A valid record with a size other than -1
 * becomes a TaskModel that is saved or updated in the game data cache, reported, and counted in
 * the game box. Replies for other packages, null or invalid records, and size -1 are ignored, and
 * onQueryDone does nothing.
 */
package com.alterel.gamedata;

import android.text.TextUtils;

import com.alterel.cleancloud.CloudRecord;
import com.alterel.cleancloud.PathRecord;
import com.alterel.func.cache.GameDataCache;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.model.AppPackageInfo;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.GameBoxManager;
import com.alterel.ui.game.GameReport;
import com.alterel.util.AppInfoHelper;
import com.alterel.util.CloudQueryListener;
import com.ixvatra.security.MoSecurityApplication;

class GameDataQueryListener implements CloudQueryListener {
    final GameDataChecker checker;

    GameDataQueryListener(GameDataChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onQueryResult(String packageName, PathRecord pathRecord) {
        CloudRecord cloudRecord = null;
        if (pathRecord != null) {
            // The cloud record is the path record's parent, and a null path record leaves it null,
            // which skips everything below.
            cloudRecord = pathRecord.parent;
        }
        // The package check drops replies naming any package other than the one queried.
        if (cloudRecord != null && checker.pkgName.equals(packageName) && AppInfoHelper.isValidResult(cloudRecord)) {
            TaskModel gameModel = new TaskModel();
            int size = cloudRecord.getSize();
            // A size of -1 skips the whole save, report and count.
            if (size != -1) {
                AppSettings.getInstance(MoSecurityApplication.getInstance()).refreshGameData();
                gameModel.setEnabled(true);
                // This settings value is overwritten by setSize(size) a few lines below, so the
                // stored model carries the cloud size.
                gameModel.setSize(AppSettings.getInstance(MoSecurityApplication.getInstance()).getGameDataValue());
                gameModel.setLabel(checker.pkgName);
                String appLabel = LabelNameCache.getInstance().getAppLabel(checker.pkgName, null);
                // Falls back to the package name when no label is cached.
                gameModel.setDescription(TextUtils.isEmpty(appLabel) ? checker.pkgName : appLabel);
                long lut = AppPackageInfo.getLastUpdateTimeByPackage(checker.pkgName);
                gameModel.setTime(lut);
                gameModel.setSize(size);
                gameModel.visible = cloudRecord.visible;
                gameModel.setState(4);
                // The reported state is 3 when saveOrUpdate returns true and 4 otherwise, while
                // the model itself keeps state 4.
                int state = GameDataCache.getInstance().saveOrUpdate(gameModel) ? 3 : 4;
                // Priority above zero is reported as 1, otherwise 0.
                GameReport.reportGameScan(gameModel.getLabel(), gameModel.getPriority() > 0 ? 1 : 0, state);
                // The count grows on every accepted reply, whether saveOrUpdate returned true or
                // false.
                GameBoxManager.incrementGameCount();
            }
        }
    }

    @Override
    public void onQueryDone() {
        // no-op
    }
}
