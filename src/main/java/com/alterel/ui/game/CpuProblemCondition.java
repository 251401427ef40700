/*
 * Decides whether the high-CPU game-problem prompt may be shown. It chains several gates: the
 * inherited dialog switch and shouldShow, root support, a cap on unhandled prompts, a per-day
 * prompt cap, and a minimum number of CPU process names in the model. Thresholds come from the
 * switch section of CloudConfigReader, with the literal third arguments passed as fallbacks.
 */
package com.alterel.ui.game;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.root.RootManager;
import com.ixvatra.security.util.DateUtil;

import java.util.List;

public class CpuProblemCondition extends AutostartAppsProblemScene {
    public CpuProblemCondition(ExitGameProblemModel model) {
        super(model);
    }

    @Override
    public boolean isAvailable() {
        if(isDialogEnabled() && shouldShow()){
            if(RootManager.getInstance().isSupported()){
                // count limit check
                if (AppSettings.getInstance(MoSecurityApplication.getInstance()).getExitGameProblemUnhandledCount() >= CloudConfigReader.getInt("switch", "exit_game_problem_unhandle_threshold", 5)) {
                    // Once the stored unhandled count reaches the threshold (5 by fallback), the
                    // prompt is refused; nothing in this method lowers that count.
                    return false;
                }
                // one day prompt count limit check
                boolean todayShown = DateUtil.isToday(getLastShownTime());
                int showedCount = 0;
                // A last-shown time outside today resets the stored daily counter to 0 as a side
                // effect of this check. The limit test below then passes whatever the counter
                // held.
                if (!todayShown) {
                    AppSettings.getInstance(MoSecurityApplication.getInstance()).setExitGamePromptCountToday(0);
                } else {
                    showedCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getExitGamePromptCountToday();
                }
                int dayPromtLimit = CloudConfigReader.getInt("switch", "exit_game_prompt_limit_in_one_day", 1);
                if (!todayShown || showedCount < dayPromtLimit ){//prompt limit per day
                    int size = 0;
                    List<String> cpuProcessNames = model.getCpuProcessNames();
                    if (cpuProcessNames != null) {
                        size = cpuProcessNames.size();
                    }
                    // With the fallback threshold, 5 names pass (5 >= 5) and return true, while 4
                    // names fall through to false; a null list counts as 0.
                    if( size >= CloudConfigReader.getInt("switch", "game_problem_auto_start_app_count_threshold", 5)){//auto-start app count check
                        return true;
                    }
                }

            }
        }
        return false;
    }
}
