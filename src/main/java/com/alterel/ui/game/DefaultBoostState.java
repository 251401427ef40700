/*
 * Fallback state that GameBoostManager builds when no listed state is active. Its isActive is
 * always true, and it has no action.
 */
package com.alterel.ui.game;

import android.content.res.Resources;

import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.boost.BoostItem;
import com.ixvatra.security.MoSecurityApplication;

public class DefaultBoostState implements BoostItem, GameBoostState{

    private Resources resources;
    
    public DefaultBoostState() {
        this.resources = MoSecurityApplication.getInstance().getResources();
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.game_boost_default_state_title);
    }

    /**
     * Fills the summary with the boost percent plus a percent sign, so a stored value of 23 gives
     * the argument "23%". getBoostPercent may first store a new value.
     */
    @Override
    public String getSummary() {
        return resources.getString(R.string.game_boost_default_state_subtitle,  getScore() + "%");
    }

    @Override
    public boolean isAbnormal() {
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
