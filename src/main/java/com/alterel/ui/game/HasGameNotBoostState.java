/*
 * State for games found, boost disabled and isMguardInstalled true. GameBoostManager tests it
 * first, so it takes that case ahead of NoBoostHasGameState. Its title is empty and its summary
 * highlights the game count. Executing it marks all cached games seen, turns boost on and reports
 * with the given id, but only when the cache holds at least one app.
 */
package com.alterel.ui.game;

import android.content.res.Resources;

import com.alterel.func.cache.GameDataCache;
import com.alterel.lite.R;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.boost.BoostItem;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.AnimationController;

import java.util.List;

public class HasGameNotBoostState implements BoostItem, GameBoostAction, GameBoostState{

    private Resources resources;
    
    public HasGameNotBoostState() {
        this.resources = MoSecurityApplication.getInstance().getResources();
    }

    @Override
    public boolean isActive() {
        
        return AppSettings.getInstance(MoSecurityApplication.getInstance()).getGameCount() >= 1
                && !AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled()
                 && GameBoxManager.isMguardInstalled();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSummary() {
        // For example, a count of 4 is placed into the subtitle resource as highlighted markup.
        int count = AppSettings.getInstance(MoSecurityApplication.getInstance()).getGameCount();
        return GameBoostManager.formatStateText(MoSecurityApplication.getInstance(),
                R.string.game_not_boost_and_cm_installed_subtitle, AnimationController.HIGHLIGHT_LEVEL, count);
    }

    @Override
    public boolean isAbnormal() {
        return true;
    }

    @Override
    public void execute(int reportId) {
        
        List<TaskModel> models = GameDataCache.getInstance().getAllApps();
        
        // An empty or null cache leaves boost disabled, so the state's conditions still hold.
        if (null != models && !models.isEmpty()) {
            GameBoxManager.getInstance().markGamesSeen(models);
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameBoostEnabled(true);
            GameReport.reportBoost(reportId);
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
    
}
