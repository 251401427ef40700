/*
 * Reports the state where boost is enabled, the launcher is recognised or reports shortcut
 * support, and the box shortcut is found installed. It has no action and returns fixed title and
 * summary strings. It does not check the game count; GameBoostManager tests NoBoostNoGameState
 * earlier, and that state takes the zero-game case.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.content.res.Resources;

import com.alterel.common.ShortcutHelper;
import com.alterel.lite.R;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.boost.BoostItem;
import com.ixvatra.security.MoSecurityApplication;

public class BoostedHaveBoxState implements BoostItem, GameBoostState{

    private Resources resources;
    
    public BoostedHaveBoxState() {
        this.resources = MoSecurityApplication.getInstance().getResources();
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.game_boosted_normal_have_box_title);
    }

    @Override
    public String getSummary() {
        return resources.getString(R.string.game_boosted_normal_have_box_subtitle);
    }

    @Override
    public boolean isAbnormal() {
        return false;
    }

    @Override
    public boolean isActive() {
        return isBoostEnabled() && isBoxAbnormal() && isBoxShown();
    }
    
    /**
     * Passes true as the second argument, while the other states pass false.
     */
    private boolean isBoxShown() {
        Context context = MoSecurityApplication.getInstance();

        return GameBoxActivity.isShortcutInstalled(context, true);
    }

    /**
     * Returns true when a launcher package was found and it is either known or reports shortcut
     * support. A null package gives false.
     */
    private boolean isBoxAbnormal() {
        String launcher = ShortcutHelper.getInstance().getLauncherPackage(false);
        
        if (null == launcher) {
            return false;
        }
        
        if (ShortcutHelper.isKnownLauncher(launcher)
                || ShortcutHelper.hasShortcut(launcher)) {
            return true;
        }

        return false;
        
    }
    
    private boolean isBoostEnabled() {
        Context context = MoSecurityApplication.getInstance();
        if (AppSettings.getInstance(context).isGameBoostEnabled()) {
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
