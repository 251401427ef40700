/*
 * Builds a report for the "cmlite_gamebox_reboot" table; create stores the game time with setInt,
 * the game name, and both reboot counts as shorts through set.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GameBoxRebootReport extends BaseStatsReporter  {
	
	public GameBoxRebootReport() {
		super("cmlite_gamebox_reboot");
	}
	public static GameBoxRebootReport create(int game_time, String game_name,short reboot_app_cnt,short reboot_all_cnt) {
		GameBoxRebootReport report = new GameBoxRebootReport();
		report.setInt("game_time", game_time);
		report.set("game_name", game_name);
		report.set("reboot_app_cnt", reboot_app_cnt);
		report.set("reboot_all_cnt", reboot_all_cnt);
		return report;
	}
}
