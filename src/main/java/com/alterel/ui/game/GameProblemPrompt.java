/*
 * Decides whether the exit-game low-memory prompt may show. It checks in order the dialog switch,
 * shouldShow, a cap on unhandled prompts, a per-day show limit, and finally whether either memory
 * value is under a cloud-configured threshold.
 */
package com.alterel.ui.game;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.TimeUtils;

public class GameProblemPrompt extends LowMemoryProblemScene {
	public GameProblemPrompt(ExitGameProblemModel model) {
		super(model);
	}

	@Override
	public boolean isAvailable() {

		if(!isDialogEnabled()) {
			return false;
		}

		if (!shouldShow()) {
			return false;
		}

		// The third argument, 5, is the fallback; once the unhandled count reaches the threshold
		// the prompt never shows.
		if (AppSettings.getInstance(MoSecurityApplication.getInstance()).getUnhandledCount() >= CloudConfigReader.getInt("switch", "exit_game_problem_unhandle_threshold", 5)) {
			return false;
		}

		boolean bIsSameday = TimeUtils.isSameDay(getLastShownTime());
		// On a new day the stored count is reset to 0 and treated as 0, so the daily limit
		// (fallback 1) starts again.
		int count = !bIsSameday ? 0 : AppSettings.getInstance(MoSecurityApplication.getInstance()).getPromptCountToday();
		if (!bIsSameday) {
			AppSettings.getInstance(MoSecurityApplication.getInstance()).setPromptCount(0);
		}

		int nLimit = CloudConfigReader.getInt("switch", "exit_game_prompt_limit_in_one_day", 1);
		// 今天无展示或者展示次数没超过最大限制
		if (!bIsSameday || count < nLimit) {
			// Example: with threshold 15, value1 12 and value2 40 return true because 12 is below
			// 15.
			long lTarget = CloudConfigReader.getInt("switch", "mem_low_in_game", 15);
			int nRAM = model.getValue1();
			int nSystem = model.getValue2();

			// 任一值低于阈值
			if (nRAM < lTarget || nSystem < lTarget) {
				return true;
			}
		}

		return false;
	}

}
