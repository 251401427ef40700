/*
 * State for a boost that was closed by hand and is still off, with fixed title and summary and no
 * action. It does not check the game count, but NoBoostNoGameState comes earlier in
 * GameBoostManager's order, so this state is reached only with at least one game. It also applies
 * only when isMguardInstalled is false, since HasGameNotBoostState precedes it too.
 */
package com.alterel.ui.game;

import android.content.res.Resources;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.boost.BoostItem;
import com.ixvatra.security.MoSecurityApplication;

public class NoBoostManualCloseState implements BoostItem, GameBoostState{

    private Resources resources;
    
    public NoBoostManualCloseState() {
        this.resources = MoSecurityApplication.getInstance().getResources();
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.game_no_boost_manual_close_title);
    }

    @Override
    public String getSummary() {
        return resources.getString(R.string.game_no_boost_manual_close_subtitle);
    }

    @Override
    public boolean isAbnormal() {
        return false;
    }

    @Override
    public boolean isActive() {
        // Both flags are read from settings on each call, so a later enable makes the state
        // inactive.
        return isManualCloseRequired() && !isBoostEnabled();
    }
    
    private boolean isBoostEnabled() {
        if (AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled()) {
            return true;
        }

        return false;
    }
    
    private boolean isManualCloseRequired() {
        if (AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostManuallyClosed()) {
            return true;
        }

        return false;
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
