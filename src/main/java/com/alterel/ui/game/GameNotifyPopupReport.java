/*
 * Builds a "cmlite_game_notify_popup" report with the caller's source byte and clicked-button
 * byte, stored unchanged.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GameNotifyPopupReport extends BaseStatsReporter {

	public GameNotifyPopupReport() {
		super("cmlite_game_notify_popup");
	}

	public static GameNotifyPopupReport create(byte source0, byte button_click) {
		GameNotifyPopupReport report = new GameNotifyPopupReport();
	    report.set("source0", source0);
	    report.set("button_click", button_click);
		
		return report;
	}

}
