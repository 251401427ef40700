/*
 * Power-saving scene that is available when the shared dialog checks and GamePowerSavingProblem's
 * gates pass, the guide state is 1 and auto-close is on.
 */
package com.alterel.ui.game;

import com.alterel.prefs.AppSettings;
import com.alterel.ui.game.scaner.state.PowerSaveManager;
import com.ixvatra.security.MoSecurityApplication;

public class PowerSavingActiveProblem extends PowerSavingProblemScene {

	public PowerSavingActiveProblem(ExitGameProblemModel model) {
		super(model);
	}

	@Override	
	public boolean isAvailable() {
		boolean shouldShow = false;
		//共享的检查通过
		if(isDialogEnabled()) {
			if(shouldShow()) {
				if(GamePowerSavingProblem.shouldShowProblem(this)) {
					//检测省电模式
					boolean guideMode = PowerSaveManager.getInstance().queryGuideState() == 1;
					boolean autoClose = PowerSaveManager.getInstance().shouldAutoClose();
					// PowerSavingIdleProblem needs auto-close to be off, so only one of the two
					// can accept. The auto-close flag is cleared only when this scene is accepted.
					if(guideMode && autoClose) {
						//清除标记
						AppSettings.getInstance(MoSecurityApplication.getInstance()).setAutoCloseFlag(false);
						shouldShow = true;
					}
					
				}
			}
		}
		return shouldShow;
	}
}
