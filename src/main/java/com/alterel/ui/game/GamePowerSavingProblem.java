/*
 * Problem view that offers to turn off power saving after a game. Static shouldShowProblem
 * decides, from settings counters and cloud limits, whether the power-saving scenes may be shown.
 * An instance picks one of two cloud message variants, fills its texts from the cloud message or
 * string resources using labels set in setModel, and on button clicks updates counters, may switch
 * power saving off and kill processes, and reports events through PowerSavingReportTask and step
 * details through GameReport.
 */
package com.alterel.ui.game;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;

import com.alterel.cloudconfig.CloudConfigReader;
import com.alterel.cloudconfig.cloudmsg.CloudMsgInfo;
import com.alterel.func.cache.LabelNameCache;
import com.alterel.func.process.ProcessKiller;
import com.alterel.lite.R;
import com.alterel.prefs.AppPreferences;
import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.alterel.watcher.BackgroundThread;
import com.ixvatra.security.MoSecurityApplication;
import com.ixvatra.security.util.DateUtil;

import java.util.List;
import java.util.Random;

public class GamePowerSavingProblem extends GameProblemView implements PowerSavingCallback{

	private int savingMode = 0;// 两种云端文案轮换
	private String packageName;
	private String packageLabel;
	private String summaryKey;
	private String summary;
	private Context context;
	CloudMsgInfo cloudMsg = null;
	
	/**
	 * Copied from the model's flagged state in setModel and sent with every event and step report.
	 */
	boolean skipConfirm = false;

	/**
	 * Null gives false. Otherwise every gate must pass in order. The unhandled count must be below
	 * exit_game_problem_unhandle_threshold (default 5). If the scene was last shown today, the
	 * daily prompt count must be below exit_game_prompt_limit_in_one_day (default 1). Prompts must
	 * not be disabled. Then exit_game_power_save (default 5) is checked: with a limit of 5, a
	 * prompt count of 4 shows and 5 does not.
	 */
	static boolean shouldShowProblem(PowerSavingProblemScene problem) {
		if (problem != null) {
			boolean shouldShow = false;
			boolean flagged = false;
			int dailyCount = 0;
			
			int unhandledCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getUnhandledCount();
			int limit = CloudConfigReader.getInt("switch", "exit_game_problem_unhandle_threshold", 5);
			
			if (unhandledCount < limit) {
				flagged = DateUtil.isToday(problem.getLastShownTime());
				if (!flagged) {
					// This write happens even when a later gate returns false, so only asking for
					// the decision still resets the daily count on a new day.
					AppSettings.getInstance(MoSecurityApplication.getInstance()).setDailyPromptCount(0);
				} else {
					dailyCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getDailyPromptCount();
				}

				limit = CloudConfigReader.getInt("switch", "exit_game_prompt_limit_in_one_day", 1);
				if (!flagged || dailyCount < limit) {

					if (!AppSettings.getInstance(MoSecurityApplication.getInstance()).isPromptDisabled()) {
						limit = CloudConfigReader.getInt("switch", "exit_game_power_save", 5);
						int promptCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getPromptCount();
						
						// A limit of 0 always shows the problem and rewrites the prompt count to
						// 1.
						if (limit == 0) {
							AppSettings.getInstance(MoSecurityApplication.getInstance()).setPromptCount(1);
							shouldShow = true;
						} else {
							if (promptCount < limit) {
								shouldShow = true;
							}
						}
					}
				}
			}

			return shouldShow;
		}
		return false;
	}

	public GamePowerSavingProblem(Context context) {
		this.context = context;
		// The stored counter modulo 2 chooses cloud message 9603 with variant 4 or 5.
		// onIgnoreClick and onIgnore store the other value, so the next instance uses the other
		// variant.
		savingMode = AppPreferences.getInstance(MoSecurityApplication.getInstance()).getCountEight() % 2;
		
		if (savingMode == 0) {
			cloudMsg = loadCloudMsg(9603, 4);
		} else {
			cloudMsg = loadCloudMsg(9603, 5);
		}
	}

	/**
	 * Like getTips and getDescription, this uses the cloud text when it is present and non-empty,
	 * formatted with the game label and top-app label, and otherwise falls back to a string
	 * resource.
	 */
	@Override
	protected CharSequence getTitle() {
		if (cloudMsg != null) {
			String msg = cloudMsg.getTitle();
			if (!TextUtils.isEmpty(msg)) {
				return formatMessage(msg, packageLabel, summary);
			}
		}

		return context.getString(R.string.game_problem_power_saving_title1);
	}

	@Override
	protected CharSequence getTips() {
		if (cloudMsg != null) {
			String msg = cloudMsg.getExtText1();
			if (!TextUtils.isEmpty(msg)) {
				return formatMessage(msg, packageLabel, summary);
			}

		}

		return context.getString(R.string.game_problem_power_saving_subtitle1);
	}

	@Override
	protected CharSequence getDescription() {
		if (cloudMsg != null) {
			String msg = cloudMsg.getDescription();
			if (!TextUtils.isEmpty(msg)) {
				return formatMessage(msg, packageLabel, summary);
			}
		}

		// randomizeValue(25) yields 25 to 30. That value is put into the resource string, and the
		// result is parsed as HTML.
		String text = context.getString(R.string.game_problem_power_saving_desc1_r1, randomizeValue(25));

		return Html.fromHtml(text);
	}

	@Override
	protected CharSequence getOptimizeText() {
		// When a cloud message was loaded its button text is used, otherwise the resource string.
		return cloudMsg != null ? cloudMsg.getButtonText() : context.getString(R.string.btn_turn_off_power_saving);
	}

	@Override
	protected CharSequence getIgnoreText() {
		return context.getString(R.string.btn_pass);
	}

	@Override
	protected Drawable getIcon() {
		return null;
	}

	@Override
	protected String getIconUrl() {
		return cloudMsg != null ? cloudMsg.getIconUrl() : null;
	}

	/**
	 * Resolves both labels through LabelNameCache. The text getters format with packageLabel and
	 * summary, so they stay null until a non-null model has been set.
	 */
	@Override
	public void setModel(ExitGameProblemModel model) {
		super.setModel(model);
		if (model != null) {
			packageName = model.getPackageName();
			packageLabel = LabelNameCache.getInstance().getAppLabel(packageName, null);
			summaryKey = model.getTopAppName();

			summary = LabelNameCache.getInstance().getAppLabel(summaryKey, null);

			skipConfirm = model.isFlagged();
		}
	}

	@Override
	protected void onOptimizeClick() {
		// Only when auto-close is on: the button shows the optimizing text, power saving is turned
		// off, later prompts are disabled, the game and high-CPU apps are killed, and step 5 is
		// reported. Event status 3 is reported in every case.
		if (PowerSaveManager.getInstance().shouldAutoClose()) {
			setOptimizeText(context.getString(R.string.game_problem_optimizing));
			
			GameBoxManager.setPowerSaveMode(false);
			AppSettings.getInstance(MoSecurityApplication.getInstance()).setPromptDisabled(true);
			
			killHighCpuApps();
			
			reportStat(5);
		}

		reportAsync(2, 3);
		
		super.onOptimizeClick();
	}

	@Override
	protected void onIgnoreClick() {
		// For example, savingMode 0 stores 1. The prompt count is then raised by one, and
		// shouldShowProblem compares it with its limit.
		AppPreferences.getInstance(MoSecurityApplication.getInstance()).setCountEight((savingMode + 1) % 2);
		
		int promptCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getPromptCount();

		AppSettings.getInstance(MoSecurityApplication.getInstance()).setPromptCount(promptCount + 1);

		reportAsync(2, 2);

		reportStat(5);

		super.onIgnoreClick();
	}

	@Override
	public void onIgnore() {
		AppPreferences.getInstance(MoSecurityApplication.getInstance()).setCountEight((savingMode + 1) % 2);
		
		int promptCount = AppSettings.getInstance(MoSecurityApplication.getInstance()).getPromptCount();

		AppSettings.getInstance(MoSecurityApplication.getInstance()).setPromptCount(promptCount + 1);
		reportAsync(2, 4);

		reportStat(5);
	}

	private int randomizeValue(int value) {
		// Seeded from the clock, and nextInt(6) adds 0 to 5.
		return new Random(System.currentTimeMillis()).nextInt(6) + value;
	}

	/**
	 * Kills the model's own package first, when one is set, and then each high-CPU app in the
	 * model's list. A null or empty list kills nothing more.
	 */
	private void killHighCpuApps() {
		if (!TextUtils.isEmpty(packageName)) {
			killProcess(packageName);
		}

		List<ProcessCpuInGameWatcher.HighCpuApp> list = model.getHighCpuApps();
		if (list != null && !list.isEmpty()) {
			for (ProcessCpuInGameWatcher.HighCpuApp app : list) {
				killProcess(app.packageName);
			}
		}
	}

	private void killProcess(String packageName) {
		ProcessKiller.killBackgroundProcess(packageName);
	}

	/**
	 * PowerSavingCallback entry point, so other code can record a detail step through this view.
	 */
	@Override
	public void reportStep(int step) {
		reportStat(step);
	}

	@Override
	protected void onPrepare() {
		reportAsync(2, 1);
		reportStat(2);
	}

	private void reportAsync(int type, int status) {
		// The task reads cloudMsg and skipConfirm when it runs on the background thread, not when
		// it is posted.
		BackgroundThread.postTask(new PowerSavingReportTask(this, type, status));
	}

	/**
	 * state is 1 when power saving is on and 2 otherwise. close mirrors the prompt-disabled
	 * setting, and contentId is 0 when no cloud message was loaded.
	 */
	private void reportStat(int step) {
		int state = 2;
		if (PowerSaveManager.isPowerSaveModeOn(MoSecurityApplication.getInstance())) {
			state = 1;
		}
		boolean close = AppSettings.getInstance(MoSecurityApplication.getInstance()).isPromptDisabled();

		if (cloudMsg != null) {
			GameReport.reportPowerSavingDetail(step, state, close, (short) getCloudType(),
					(short) getCloudSubType(), cloudMsg.getContentId(), skipConfirm);
		} else {
			GameReport.reportPowerSavingDetail(step, state, close, (short) getCloudType(),
					(short) getCloudSubType(), 0, skipConfirm);
		}
	}
}
