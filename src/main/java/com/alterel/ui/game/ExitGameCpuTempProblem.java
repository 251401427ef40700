/*
 * Decides whether the exit-game CPU temperature prompt may be shown. isAvailable applies the base
 * shouldShow check, a cloud switch, a cap on unhandled prompts and a per-day display limit. It
 * then requires an abnormal temperature rise plus at least one high-CPU app. The model's cpuUsage
 * and memUsage fields carry the game's start and end CPU temperatures, and the rise is compared
 * with a threshold chosen by the band the start temperature falls in.
 */
package com.alterel.ui.game;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.prefs.AppSettings;
import com.ixvatra.security.MoSecurityApplication;

import java.util.List;

public class ExitGameCpuTempProblem extends CpuTempProblemScene {

	public ExitGameCpuTempProblem(ExitGameProblemModel model) {
		super(model);
	}

	@Override
	public boolean isAvailable() {
		// 开关
		if (!shouldShow()) {
			return false;
		}
		if (CloudConfigReader.getBoolean("switch",
				"exit_game_cpu_temp_abnormal_prompt", true)
				&& AppSettings.getInstance(MoSecurityApplication.getInstance())
						.getExitGameProblemUnhandledCount() < CloudConfigReader
						.getInt("switch",
								"exit_game_problem_unhandle_threshold", 5)) {
			// When the last display was on an earlier day, the stored counter is reset to zero and
			// this check passes regardless of the daily limit.
			boolean isTheSameDay = com.ixvatra.security.util.DateUtil.isToday(getLastShownTime());
			int nShownToday = 0;
			if (isTheSameDay) {
				nShownToday = AppSettings.getInstance(MoSecurityApplication.getInstance())
						.getExitGamePromptShownCount();
			} else {
				AppSettings.getInstance(MoSecurityApplication.getInstance()).setExitGamePromptShownCount(0);
			}
			// 每天最多展示次数，默认1次
			int nMax = CloudConfigReader
					.getInt("switch",
							"exit_game_prompt_limit_in_one_day", 1);
			if (!isTheSameDay || nShownToday < nMax) {
				List lstHighCpu = model.getHighCpuApps();
				if (isTempRisingAbnormal(model.getCpuUsage(), model.getMemUsage())
						&& null != lstHighCpu && !lstHighCpu.isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A temperature that is zero or negative, or an end no higher than the start, counts as no
	 * rise. Example: a start of 35 falls in the 30 to 40 band with default threshold 10, and an
	 * end of 46 gives a rise of 11, which is abnormal.
	 */
	private boolean isTempRisingAbnormal(float startTemp, float endTemp) {
		if (startTemp <= 0 || endTemp <= 0 || endTemp <= startTemp) {
			return false;
		}
		float increasing = endTemp - startTemp;
		float threshold = getTempThreshold(startTemp);

		return increasing >= threshold;
	}

	/**
	 * 按起始温度区间从云端配置读取升温报警阀值
	 */
	private int getTempThreshold(float temp) {
		// Hotter starting temperatures use smaller default thresholds, from 20 at 30 or below down
		// to 2 above 60.
		int threshold;
		if (temp <= 30) {
			threshold = CloudConfigReader
					.getInt("cpu_temperature","game_process_cpu_temp_abnormal_below_30",20);
		} else if (temp > 30 && temp <= 40) {
			threshold = CloudConfigReader
					.getInt("cpu_temperature","game_process_cpu_temp_abnormal_30_to_40",10);
		} else if (temp > 40 && temp <= 50) {
			threshold = CloudConfigReader
					.getInt("cpu_temperature","game_process_cpu_temp_abnormal_40_to_50",6);
		} else if (temp > 50 && temp <= 60) {
			threshold = CloudConfigReader
					.getInt("cpu_temperature","game_process_cpu_temp_abnormal_50_to_60",4);
		} else {
			threshold = CloudConfigReader
					.getInt("cpu_temperature","game_process_cpu_temp_abnormal_over_60",2);
		}
		return threshold;
	}
}
