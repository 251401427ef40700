/*
 * Builds a "cmlite_game_show_power_saving_state" report with the caller's system power byte and
 * silent-close byte, both stored unchanged.
 */
package com.alterel.ui.game;

import com.alterel.functionactivity.stat.BaseStatsReporter;

public class GameShowPowerSavingState extends BaseStatsReporter {

	public GameShowPowerSavingState(String table) {
		super(table);
	}

	public static GameShowPowerSavingState create(byte system_power, byte silentclose) {
		GameShowPowerSavingState report = new GameShowPowerSavingState("cmlite_game_show_power_saving_state");

		report.set("system_power", system_power);
		report.set("silentclose", silentclose);

		return report;
	}

	
}
