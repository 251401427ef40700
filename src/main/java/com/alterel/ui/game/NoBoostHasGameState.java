/*
 * State for games found while boost is disabled and was not closed by hand. Executing it marks all
 * cached games seen, enables boost and reports. Unless isMguardInstalled is true, it then posts a
 * box report when no shortcut is installed and sets the box-shown flag. Nothing happens when the
 * cache is empty or null.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.content.res.Resources;

import com.alterel.func.cache.GameDataCache;
import com.alterel.lite.R;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.boost.BoostItem;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AnimationController;

import java.util.List;

public class NoBoostHasGameState implements BoostItem, GameBoostAction, GameBoostState{

    private Resources resources;
    
    public NoBoostHasGameState() {
        this.resources = MoSecurityApplication.getInstance().getResources();
    }

    @Override
    public boolean isActive() {
        Context context = MoSecurityApplication.getInstance();
        
        // A manual close moves this case to NoBoostManualCloseState. GameBoostManager also checks
        // HasGameNotBoostState earlier, so this state applies only when isMguardInstalled is
        // false.
        if (AppSettings.getInstance(context).getGameCount() >= 1
                && !AppSettings.getInstance(context).isGameBoostEnabled()
                && !AppSettings.getInstance(context).isGameBoostManuallyClosed()) {
            return true;
        }

        return false;
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.game_no_boost_has_game_title);
    }

    @Override
    public String getSummary() {
        int count = AppSettings.getInstance(MoSecurityApplication.getInstance()).getGameCount();
        return GameBoostManager.formatStateText(MoSecurityApplication.getInstance(),
                R.string.game_no_boost_has_game_subtitle, AnimationController.HIGHLIGHT_LEVEL, count);
    }

    @Override
    public boolean isAbnormal() {
        return true;
    }

    @Override
    public void execute(int reportId) {
        List<TaskModel> models = GameDataCache.getInstance().getAllApps();
        if (null != models && !models.isEmpty()) {
            GameBoxManager.getInstance().markGamesSeen(models);
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameBoostEnabled(true);
            GameReport.reportBoost(reportId);
            // Boost stays enabled and reported even when this early return skips the box steps.
            if (GameBoxManager.isMguardInstalled()) {
                return;
            }
            showGameBox(GameBoxManager.mapFromReportId(reportId));
            // Set after showGameBox whether or not a report was posted.
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameBoxShown(true);
        }
    }

    @Override
    public int getScore() {
        return GameBoostManager.getBoostPercent();
    }

    @Override
    public int getLevel() {
        return AppSettings.getInstance(MoSecurityApplication.getInstance()).getGameCount();
    }

    private void showGameBox(int fromId) {
        Context context = MoSecurityApplication.getInstance();

        // An installed shortcut means no report is posted. The id comes from
        // GameBoxManager.mapFromReportId.
        if (!GameBoxActivity.isShortcutInstalled(context, false)) {
            GameBoxActivity.postReport(fromId, 1);
        }
    }

}
