/*
 * State for enabled boost with at least one game, active in three cases. The first is a launcher
 * that is neither known nor reports shortcut support. The second is a box shortcut that is not
 * installed but was created or requested. The third is an uninstalled, never-requested shortcut
 * while the box check count is still 2 or less. It sits just before AbnormalRepairState in
 * GameBoostManager's order and splits that last case with it by the count.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alterel.common.ShortcutHelper;
import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.boost.BoostItem;
import com.ixvatra.security.MoSecurityApplication;

public class UnknownBoxState implements BoostItem, GameBoostState{

    private Resources resources;
    
    public UnknownBoxState() {
        this.resources = MoSecurityApplication.getInstance().getResources();
    }


    @Override
    public boolean isActive() {
        Context context = MoSecurityApplication.getInstance();
        
        boolean active = false;
        
        if (AppSettings.getInstance(context).getGameCount() >= 1
                && AppSettings.getInstance(context).isGameBoostEnabled()) {
            String launcher = ShortcutHelper.getInstance().getLauncherPackage(false);
            
            // An empty or null launcher package makes the state inactive.
            if (TextUtils.isEmpty(launcher)) {
                active = false;
            }else if (!(ShortcutHelper.isKnownLauncher(launcher) || ShortcutHelper.hasShortcut(launcher))) {
                // An unrecognised launcher without shortcut support activates the state without
                // checking the shortcut.
                active = true;
            }else{
                boolean flag = GameBoxActivity.isShortcutInstalled(context, false);
                if (!flag) {
                    
                    flag = AppSettings.getInstance(context).isBoxShortcutCreated()|| AppSettings.getInstance(context).isBoxShortcutRequested();
                    if (flag) {
                        active = true;
                    }else{
                        // For example, a check count of 2 activates this state, while 3 leaves the
                        // case to AbnormalRepairState.
                        if (AppPreferences.getInstance(context).getBoxCheckCount() <= 2) {
                            active = true;
                        }else{
                            active = false;
                        }
                    }
                }else{
                    // An installed shortcut makes the state inactive.
                    active = false;
                }
            }
            
        }else{
            active = false;
        }
        
        return active;
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.game_boosted_normal_unkow_have_box_title);
    }

    @Override
    public String getSummary() {
        return resources.getString(R.string.game_boosted_normal_unkow_have_box_subtitle);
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
