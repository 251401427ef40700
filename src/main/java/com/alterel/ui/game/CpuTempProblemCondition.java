/*
 * Decides whether the CPU-temperature game-problem prompt may be shown. The inherited dialog
 * switch and shouldShow must hold, the stored unhandled count must stay below the configured
 * threshold, and the daily prompt cap must allow another prompt. The model must also list at least
 * one high-CPU app; unlike the high-CPU condition, no root check is made.
 */
package com.alterel.ui.game;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.ProcessCpuInGameWatcher.HighCpuApp;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.DateUtil;

import java.util.List;

public class CpuTempProblemCondition extends HighCpuProblemScene{
    public CpuTempProblemCondition(ExitGameProblemModel model) {
        super(model);
    }

    @Override
    public boolean isAvailable() {
        if(isDialogEnabled() && shouldShow()){
            // count limit check
            if (AppSettings.getInstance(MoSecurityApplication.getInstance()).getExitGameProblemUnhandledCount() >= CloudConfigReader.getInt("switch", "exit_game_problem_unhandle_threshold", 5)) {
                return false;
            }
            // one day prompt count limit check
            boolean todayShown = DateUtil.isToday(getLastShownTime());
            int showedCount = 0;
            // On a new day this resets the stored daily counter to 0 as a side effect, and the
            // limit test then passes whatever the counter held.
            if (!todayShown) {
                AppSettings.getInstance(MoSecurityApplication.getInstance()).setExitGamePromptCountToday(0);
            } else {
                showedCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getExitGamePromptCountToday();
            }
            int dayPromtLimit = CloudConfigReader.getInt("switch", "exit_game_prompt_limit_in_one_day", 1);
            if (!todayShown || showedCount < dayPromtLimit ){//prompt limit per day
                List<HighCpuApp> apps = model.getHighCpuApps();
                return apps != null && !apps.isEmpty();
            }
        }

        return false;
    }
}
