/*
 * Describes the game box repair state and performs the repair. It is active only when at least one
 * game is known, boost is enabled, the launcher is recognised or reports shortcut support, no box
 * shortcut is installed, none was created or requested, and the box check count has reached 3.
 * Executing it creates the shortcut for the boosted apps, sets the repaired and shown flags and
 * schedules a report, unless isMguardInstalled is true.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alterel.common.ShortcutHelper;
import com.alterel.func.cache.GameDataCache;
import com.alterel.lite.R;
import com.alterel.model.TaskModel;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.boost.BoostItem;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

public class AbnormalRepairState implements BoostItem, GameBoostAction, GameBoostState{

    private Resources resources;
    
    public AbnormalRepairState() {
        this.resources = MoSecurityApplication.getInstance().getResources();
    }

    @Override
    public boolean isActive() {

        Context context = MoSecurityApplication.getInstance();
        
        boolean active = false;
        
        if (AppSettings.getInstance(context).getGameCount() >= 1
                && AppSettings.getInstance(context).isGameBoostEnabled()) {
            String launcher = ShortcutHelper.getInstance().getLauncherPackage(false);
            
            if (TextUtils.isEmpty(launcher)) {
                active = false;
            }else if (ShortcutHelper.isKnownLauncher(launcher) || ShortcutHelper.hasShortcut(launcher)) {
                    boolean flag = GameBoxActivity.isShortcutInstalled(context, false);
                    // An installed shortcut needs no repair, so only the uninstalled case goes on
                    // to check the stored flags.
                    if (!flag) {
                        
                        flag = AppSettings.getInstance(context).isBoxShortcutCreated()|| AppSettings.getInstance(context).isBoxShortcutRequested();
                        if (!flag) {
                            // UnknownBoxState uses the same gate for counts of 2 or less, so a
                            // count of 3 activates this state while 2 leaves it inactive.
                            if (AppPreferences.getInstance(context).getBoxCheckCount() >= 3) {
                                active = true;
                            }
                        }
                    }else{
                        active = false;
                    }
            }else{
                active = false;
            }
            
        }else{
            active = false;
        }
        
        return active;
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.game_boosted_abnormal_repair_box_title);
    }

    @Override
    public String getSummary() {
        return resources.getString(R.string.game_boosted_abnormal_repair_box_subtitle);
    }

    @Override
    public boolean isAbnormal() {
        return true;
    }

    @Override
    public void execute(int reportId) {
        // Returns before reading the cache when isMguardInstalled is true, so no shortcut, flag or
        // report is produced in that case.
        if (GameBoxManager.isMguardInstalled()) {
            return;
        }
        List<TaskModel> models = GameDataCache.getInstance().getBoostedApps();
        
        // With no boosted apps, or a null list, nothing is created and both flags stay unchanged.
        if (null != models && !models.isEmpty()) {
            GameBoxActivity.createShortcut(models);
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameBoxRepaired(true);
            AppSettings.getInstance(MoSecurityApplication.getInstance()).setGameBoxShown(true);
            GameReport.scheduleBoostReport(GameBoxManager.mapFromReportId(reportId), 2);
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
