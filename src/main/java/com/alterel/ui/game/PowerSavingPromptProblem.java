/*
 * Power-saving scene that depends only on prompts being enabled, autostart being on, auto-close
 * being on and the guide state being 1, without the dialog and counter gates used by the idle and
 * active scenes.
 */
package com.alterel.ui.game;

import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.ixvatra.security.MoSecurityApplication;

public class PowerSavingPromptProblem extends PowerSavingProblemScene{

	public PowerSavingPromptProblem(ExitGameProblemModel model) {
		super(model);
	}
	@Override
	public boolean isAvailable() {
		boolean shouldShow = false;
		MoSecurityApplication c = MoSecurityApplication.getInstance();
		//如果用户禁用了提示，则不再提示
		if(!AppSettings.getInstance(c).isPromptDisabled()) {
			
			//检测省电模式
			boolean guideMode = PowerSaveManager.getInstance().queryGuideState() == 1;
			boolean autoStartEnabled = AppSettings.getInstance(c).isAutoStartEnabled();
			// On success this clears the guide-shown flag, marks the model flagged, which
			// GamePowerSavingProblem later copies into skipConfirm, and sets the auto-close flag.
			// None of this is written when the method returns false.
			if(autoStartEnabled && PowerSaveManager.getInstance().shouldAutoClose() && guideMode) {
				//清除标记
				AppSettings.getInstance(c).setGuideShownFlag(false);
				model.setFlagged(true);
				AppSettings.getInstance(c).setAutoCloseFlag(true);
				shouldShow = true;
			}
		}
		return shouldShow;
	}
}
