/*
 * State for no games found, with fixed title and summary and no action. It is active whenever the
 * stored game count is below 1, whatever the boost setting. GameBoostManager tests it third, so
 * only HasGameNotBoostState and BoostedCmInstalledState come before it, and both need a count of 1
 * or more.
 */
package com.alterel.ui.game;

import android.content.res.Resources;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.boost.BoostItem;
import com.ixvatra.security.MoSecurityApplication;

public class NoBoostNoGameState implements BoostItem, GameBoostState{

    private Resources resources;
    
    public NoBoostNoGameState() {
        this.resources = MoSecurityApplication.getInstance().getResources();
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.game_no_boost_no_game_title);
    }

    @Override
    public String getSummary() {
        return resources.getString(R.string.game_no_boost_no_game_subtitle);
    }

    @Override
    public boolean isAbnormal() {
        return false;
    }
    
    @Override
    public boolean isActive() {
        return AppSettings.getInstance(MoSecurityApplication.getInstance()).getGameCount() < 1;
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
