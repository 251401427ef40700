/*
 * Reports the state where games are known, boost is enabled and isMguardInstalled is true. It has
 * no action, an empty title and a fixed summary, and it reads score and level from the shared
 * boost percent and the stored game count.
 */
package com.alterel.ui.game;

import android.content.res.Resources;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.boost.BoostItem;
import com.ixvatra.security.MoSecurityApplication;

public class BoostedCmInstalledState implements BoostItem, GameBoostState{

    private Resources resources;
    
    public BoostedCmInstalledState() {
        this.resources = MoSecurityApplication.getInstance().getResources();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSummary() {
        return resources.getString(R.string.game_boosted_and_cm_installed_subtitle);
    }

    @Override
    public boolean isAbnormal() {
        return false;
    }

    /**
     * All three conditions must hold. GameBoostManager checks this state second, just after
     * HasGameNotBoostState, which needs boost disabled instead.
     */
    @Override
    public boolean isActive() {
        return AppSettings.getInstance(MoSecurityApplication.getInstance()).getGameCount() >= 1
                && AppSettings.getInstance(MoSecurityApplication.getInstance()).isGameBoostEnabled()
                && GameBoxManager.isMguardInstalled();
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
